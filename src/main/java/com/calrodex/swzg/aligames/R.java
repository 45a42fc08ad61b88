package com.calrodex.swzg.aligames;

/**
 * 需要定义的资源文件类
 */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int icon = 0x7f020000;
		public static final int login_qq = 0x7f020001;
		public static final int login_wechat = 0x7f020002;
		public static final int screenbg = 0x7f020003;
		public static final int yuanbao = 0x7f020004;
	}

	public static final class id {
		public static final int imageView1 = 0x7f080003;
		public static final int imageView2 = 0x7f080002;
		public static final int view1 = 0x7f080001;
		public static final int view2 = 0x7f080000;
		public static final int view3 = 0x7f080004;
	}

	public static final class layout {
		public static final int pop = 0x7f040000;
		public static final int test = 0x7f040001;
	}

	public static final class mipmap {
		public static final int icon = 0x7f030000;
	}

	public static final class string {
		public static final int activity_name = 0x7f060002;
		public static final int app_name = 0x7f060000;
		public static final int launcher_name = 0x7f060001;
	}

	public static final class style {
		public static final int theme_notitle = 0x7f070000;
	}

	public static final class xml {
		public static final int config = 0x7f050000;
	}
}
