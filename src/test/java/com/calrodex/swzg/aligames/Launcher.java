package com.calrodex.swzg.aligames;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: Robolectric stands for the device. MainActivity is launched as a launcher would,
 * with the pull-up URI given on the command line as its data, and the URL that the game's
 * WebView loaded is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		System.setProperty("pullup", args.length > 0 ? args[0] : "");
		Result result = JUnitCore.runClasses(Launcher.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		String pullup = System.getProperty("pullup", "");
		if (!pullup.isEmpty()) {
			intent.setData(Uri.parse(pullup));
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		WebView webView = activity.findViewById(100);
		System.out.println(Shadows.shadowOf(webView).getLastLoadedUrl());
	}
}
