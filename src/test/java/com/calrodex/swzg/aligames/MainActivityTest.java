package com.calrodex.swzg.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.UCGameSdk;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String GAME_URL = "file:///android_asset/www/index.html?channel=aligames&td_channelid=aligames&sid=";

	private ActivityController<MainActivity> controller;

	@After
	public void destroy() {
		// The pull-up test destroys its first launch itself, and controller then holds the second,
		// so each launch is destroyed once.
		controller.destroy();
	}

	private MainActivity launch(Intent intent) {
		controller = Launcher.launch(intent);
		return controller.get();
	}

	/** What the SDK stand-in logged of its calls to the given method. */
	static String sdkLog(String method) {
		// Joins every message under the UCGameSdk tag that starts with the method name; "" means
		// no such call was logged.
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
			if (item.msg.startsWith(method)) {
				log.append(item.msg);
			}
		}
		return log.toString();
	}

	@Test
	public void launchInitialisesSignsInAndLoadsTheGameWithTheSessionId() {
		String url = Launcher.loadedUrl(launch(new Intent()));
		assertTrue(url, url.matches(java.util.regex.Pattern.quote(GAME_URL) + "[0-9a-f-]{36}"));
	}

	@Test
	public void pullUpInfoComesFromTheDataOrElseTheDataExtra() {
		launch(new Intent().setData(Uri.parse("swzg://pull?from=uri")).putExtra("data", "extra"));
		// Both data and the data extra are given here, and the data URI is expected to win.
		assertTrue(sdkLog("initSdk"), sdkLog("initSdk").contains("pullup_info=swzg://pull?from=uri"));
		controller.destroy();
		// Clearing keeps the first launch's initSdk line out of the second check.
		ShadowLog.clear();
		launch(new Intent().putExtra("data", "from-extra"));
		assertTrue(sdkLog("initSdk"), sdkLog("initSdk").contains("pullup_info=from-extra"));
	}

	@Test
	public void loginFailureShowsAToastAndSignsInAgain() {
		UCGameSdk.loginFailure = "network";
		MainActivity activity = launch(new Intent());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// The failed first login consumes loginFailure, so the repeated sign-in succeeds and the
		// game still loads.
		assertTrue(Launcher.loadedUrl(activity).startsWith(GAME_URL));
	}

	@Test
	public void broughtToFrontLaunchFinishesAtOnceAndInitialisesNothing() {
		// Android throws SuperNotCalledException for an onCreate that skips Activity.onCreate, which
		// is what reports an activity as created.
		List<Activity> created = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				created.add(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		MainActivity activity = launch(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		assertTrue(activity.isFinishing());
		assertEquals("", sdkLog("initSdk"));
		// No view with id 100, so no web view was built.
		assertNull(activity.findViewById(100));
		// Exactly this activity reached Activity.onCreate once, even though it finishes at once.
		assertEquals(List.of(activity), created);
	}
}
