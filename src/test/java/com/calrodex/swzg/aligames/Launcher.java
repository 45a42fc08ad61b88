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
import org.robolectric.android.controller.ActivityController;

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

	/** Starts MainActivity from the intent as a launcher would, and runs what the launch posted. */
	static ActivityController<MainActivity> launch(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String loadedUrl(MainActivity activity) {
		WebView webView = activity.findViewById(100);
		return Shadows.shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void launch() {
		Intent intent = new Intent();
		String pullup = System.getProperty("pullup", "");
		if (!pullup.isEmpty()) {
			intent.setData(Uri.parse(pullup));
		}
		System.out.println(loadedUrl(launch(intent).get()));
	}
}
