// Stand-in for the channel's game SDK, a sign-in and billing service that is not rebuilt here:
// the player is signed in without a page, and the pay page closes unpaid. Events reach the
// registered receivers' @Subscribe methods on the main thread, after the call that caused them.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk SDK = new UCGameSdk();
	/** Set by tests alone: the pay page then creates an order before it closes. */
	public static boolean paid;
	/** Set by tests alone: the next login fails with this description. */
	public static String loginFailure;

	private final List<SDKEventReceiver> receivers = new ArrayList<>();
	private boolean initialised;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Log.i(TAG, "initSdk " + params);
		initialised = true;
		post(1);
	}

	public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		if (loginFailure != null) {
			post(5, loginFailure);
			loginFailure = null;
		} else {
			post(4, UUID.randomUUID().toString());
		}
	}

	public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		require(params, "callbackInfo", "amount", "cpOrderId", "accountId", "signType", "sign");
		float amount;
		try {
			amount = Float.parseFloat(params.get("amount").toString());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (!(amount > 0)) {
			throw new IllegalArgumentException("amount is not a positive number: " + params.get("amount"));
		}
		OrderInfo order = null;
		if (paid) {
			order = new OrderInfo(UUID.randomUUID().toString(), amount, 1, "stand-in");
			post(7, order);
		}
		post(8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		require(params, "roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName");
		Log.i(TAG, "submitRoleData " + params);
	}

	public void exit(final Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("退出", (dialog, which) -> post(15))
				.setNegativeButton("取消", (dialog, which) -> post(16))
				.show();
	}

	public void execute(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		post(20, params.get("business"));
	}

	private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
		if (!initialised) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private static void require(SDKParams params, String... keys) {
		for (String key : keys) {
			if (params.get(key) == null || TextUtils.isEmpty(params.get(key).toString())) {
				throw new IllegalArgumentException(key + " is empty");
			}
		}
	}

	private void post(final int event, final Object... args) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe != null && subscribe.event() == event) {
						method.setAccessible(true);
						try {
							method.invoke(receiver, args);
						} catch (InvocationTargetException e) {
							throw new RuntimeException(e.getCause());
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		});
	}
}
