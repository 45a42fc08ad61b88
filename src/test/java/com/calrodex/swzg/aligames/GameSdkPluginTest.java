package com.calrodex.swzg.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;

import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

import cn.uc.gamesdk.UCGameSdk;

/** Calls GameSdkPlugin as the game page does, through Cordova's bridge on the activity's web view. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkPluginTest {
	private static final String PAY = "{callbackInfo:'cb',amount:'6.00',cpOrderId:'o1',sign:'s',signType:'MD5',accountId:'a1'}";
	/**
	 * Uses the page's field names; the role test expects userId, userName, userLv and
	 * createRoleTime to reach the SDK as roleId, roleName, roleLevel and roleCTime.
	 */
	private static final String ROLE = "{userId:'r1',userName:'hero',userLv:9,zoneName:'z',zoneId:'3',"
			+ "createRoleTime:1700000000,roleLevelMTime:1700000001,os:'android'}";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private SystemWebView webView;
	private int bridgeSecret;

	@Before
	public void launch() {
		controller = Launcher.launch(new Intent());
		activity = controller.get();
		webView = activity.findViewById(100);
		// The 0 after gap_init: selects bridge mode 0, and the reply is the bridge secret as a
		// decimal string, needed by every later gap_poll.
		bridgeSecret = Integer.parseInt(prompt("", "gap_init:0"));
	}

	@After
	public void destroy() {
		UCGameSdk.paid = false;
		// Some tests destroy the activity themselves; this skips a second destroy.
		if (!activity.isDestroyed()) {
			controller.destroy();
		}
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private String prompt(String message, String defaultValue) {
		JsPromptResult result = new JsPromptResult(r -> {
		});
		// Uses the web chrome client's prompt hook, the channel Cordova's JS bridge uses; gap_
		// prompts are accepted from this file: origin.
		webView.getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/", message, defaultValue, result);
		return result.getStringResult();
	}

	private void exec(String action, String callbackId, String... args) {
		webView.getCordovaWebView().getPluginManager().exec("GameSdkPlugin", action, callbackId,
				new JSONArray(Arrays.asList(args)).toString());
		idle();
	}

	/** What the page's JS polls from the bridge, "" when nothing waits. */
	private String messages() {
		// Message "0" marks the poll as not coming from an online event; the reply is all queued
		// messages, or null when the queue is empty.
		String messages = prompt("0", "gap_poll:" + bridgeSecret);
		return messages == null ? "" : messages;
	}

	@Test
	public void payClosesUnpaidAndAnswersOk() {
		exec("pay", "pay1", PAY);
		// In 12 S01 pay1 sOK, 12 characters follow the space; S is success, 0 means the callback
		// is not kept, 1 is status OK, and s marks a string message.
		assertEquals("12 S01 pay1 sOK", messages());
	}

	@Test
	public void paidOrderIsLoggedBeforeOk() {
		UCGameSdk.paid = true;
		exec("pay", "pay1", PAY);
		String log = ShadowLog.getLogsForTag(MainActivity.LOG_TAG).get(0).msg;
		// Float.parseFloat turns "6.00" into 6.0, which is why the created order is logged as
		// '6.0'.
		assertTrue(log, log.contains("'orderAmount':'6.0'"));
		assertEquals("12 S01 pay1 sOK", messages());
	}

	@Test
	public void payWithBadAmountShowsToastAndWithMissingKeyAnswersTheError() throws Exception {
		exec("pay", "pay1", new JSONObject(PAY).put("amount", "0").toString());
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		// F09 is a failure with status 9 (ERROR); 14 counts Java chars, so each Chinese character
		// counts as one.
		assertEquals("14 F09 pay1 s参数错误", messages());
		ShadowToast.reset();
		JSONObject missing = new JSONObject(PAY);
		missing.remove("sign");
		exec("pay", "pay2", missing.toString());
		assertNull(ShadowToast.getLatestToast());
		assertEquals("27 F09 pay2 sNo value for sign", messages());
	}

	@Test
	public void submitExtendDataSubmitsTheRoleAndNothingWhenAKeyIsMissing() throws Exception {
		exec("submitExtendData", "role1", ROLE);
		String log = MainActivityTest.sdkLog("submitRoleData");
		for (String field : new String[] {"roleId=r1", "roleName=hero", "roleLevel=9", "zoneId=3", "zoneName=z",
				"roleCTime=1700000000", "os=android"}) {
			assertTrue(log, log.contains(field));
		}
		ShadowLog.clear();
		JSONObject missing = new JSONObject(ROLE);
		missing.remove("zoneId");
		exec("submitExtendData", "role2", missing.toString());
		assertEquals("", MainActivityTest.sdkLog("submitRoleData"));
	}

	@Test
	public void logoutConfirmedFinishesAndEndsTheProcess() {
		final int[] exitStatus = {-1};
		exec("logout", "out1");
		// Runtime.exit consults the security manager first, so checkExit records the status and
		// throws instead of ending the JVM; the empty checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The positive button posted the exit event; running it reaches System.exit, whose
			// SecurityException escapes idle.
			assertThrows(RuntimeException.class, GameSdkPluginTest::idle);
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exitStatus[0]);
		assertTrue(activity.isFinishing());
	}

	private void press(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void backKeyAsksToExitAndCancellingKeepsTheGame() {
		press(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		ShadowAlertDialog.reset();
		// reset forgets the earlier dialog, so the null below shows the menu key opened none.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void latestResumeAndStopCallbacksGetKeptOkOnEveryResumeAndStop() {
		exec("onResume", "resume1");
		exec("onResume", "resume2");
		exec("onStop", "stop1");
		controller.pause().stop();
		controller.restart().resume();
		controller.pause().stop();
		// The second onResume replaced the first, and S11 keeps the callback, so stop1 is answered
		// on both stops, resume2 on the resume between them, and resume1 never.
		assertEquals("13 S11 stop1 sOK15 S11 resume2 sOK13 S11 stop1 sOK", messages());
	}

	@Test
	public void loginAndQueryUserInfoFinishWithAnArgumentAndGiveJsonErrorWithout() {
		exec("login", "login1", "x");
		exec("queryUserInfo", "query1", "x");
		assertEquals("18 S01 login1 sfinish18 S01 query1 sfinish", messages());
		exec("login", "login2");
		exec("queryUserInfo", "query2");
		// Without an argument, reading argument 0 throws a JSONException, which Cordova's plugin
		// manager answers as status 8 with "JSON error".
		assertEquals("22 F08 login2 sJSON error22 F08 query2 sJSON error", messages());
		exec("unknown", "unknown1", "x");
		assertEquals("", messages());
	}

	@Test
	public void destroyedActivityHearsNoMoreSdkEvents() throws Exception {
		controller.destroy();
		UCGameSdk.loginFailure = "network";
		// The launch's initSdk still counts for the static SDK, so login runs, and it consumes
		// loginFailure.
		UCGameSdk.defaultSdk().login(activity, null);
		idle();
		// A missing login-failure toast shows that the destroyed activity's receiver no longer
		// gets SDK events.
		assertNull(ShadowToast.getLatestToast());
	}
}
