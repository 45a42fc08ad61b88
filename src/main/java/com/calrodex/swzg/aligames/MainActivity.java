/*
 * Hosts the Cordova web game, initializes the game SDK, and turns the SDK's asynchronous events
 * into page loads and replies to plugin calls. onCreate either finishes at once for a repeated
 * instance or builds and registers the event receiver, forces portrait fullscreen and calls
 * initSdk. Init success starts login, and login success loads the launch URL with the session id
 * appended. Plugin calls store CallbackContext objects in fields that later lifecycle and SDK
 * events answer. The back key and Logout ask the SDK to exit, and exit success ends the process.
 */
package com.calrodex.swzg.aligames;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements View.OnClickListener {
	PopupWindow popupWindow;
	/**
	 * Set only in the normal onCreate path; receiver handlers use it for login calls and to reach
	 * payCallback.
	 */
	public static MainActivity activity;
	// ===========================================AliGames
	// parames==============================================
	private SDKEventReceiver eventReceiver;
	public static String LOG_TAG = "swzg";
	public CallbackContext loginCallback;
	public CallbackContext payCallback;
	/**
	 * Null until registered through the plugin; after that it gets a kept-alive OK result on every
	 * onResume, and stopCallback likewise on every onStop.
	 */
	public CallbackContext resumeCallback = null;
	public CallbackContext stopCallback = null;
	View contentview;
	/**
	 * True when this instance was created with FLAG_ACTIVITY_BROUGHT_TO_FRONT; it then finishes
	 * right away, and the lifecycle overrides only add a log line for it.
	 */
	public boolean mRepeatCreate = false;

	/**
	 * Asks the SDK to show its bindPhone page in orientation 1; every failure is only printed.
	 */
	private void registerExecute() {
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("action", "showPage");
		sdkParams.put("business", "bindPhone");
		sdkParams.put("orientation", 1);
		try {
			UCGameSdk.defaultSdk().execute(MainActivity.this, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ========================================initReceiver 广播接收器，用于接收
	// SDK 异步回调时的消息.=================================//
	@SuppressWarnings("serial")
	private void initReceiver() {
		// The SDK calls the @Subscribe methods by event number. This object must exist before
		// onCreate registers it, so initReceiver runs first.
		eventReceiver = new SDKEventReceiver() {
			// 初始化成功
			@Subscribe(event = 1)
			private void onInitSucc() {
				try {
					// 调用SDK登录接口
					UCGameSdk.defaultSdk().login(activity, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 登录成功
			@Subscribe(event = 4)
			private void onLoginSucc(final String sid) {
				// 隐藏游戏activity的ActionBar
				ActionBar actionBar = getActionBar();
				if (actionBar != null)
					actionBar.hide();

				// With launchUrl "index.html" and sid "abc", this loads
				// "index.html?channel=aligames&td_channelid=aligames&sid=abc".
				String url = launchUrl
						+ "?channel=aligames&td_channelid=aligames" + "&sid="
						+ sid;
				loadUrl(url);
			}

			// 登录失败
			@Subscribe(event = 5)
			private void onLoginFailed(String desc) {
				Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT)
						.show();
				// 登录失败，再次调用SDK登录接口
				try {
					// Login is retried after every failure, so the player stays at the SDK login
					// until it succeeds.
					UCGameSdk.defaultSdk().login(activity, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 执行 SDK 接口成功
			@Subscribe(event = 20)
			private void onExecuteSucc(String business) {
			}

			// 执行 SDK 接口失败
			@Subscribe(event = 21)
			private void onExecuteFailed(String business) {
			}

			// 创建订单成功
			@Subscribe(event = 7)
			private void onCreateOrderSucc(OrderInfo orderInfo) {
				if (orderInfo != null) {
					StringBuilder sb = new StringBuilder();
					// The four pieces are appended with no separator, giving for example
					// 'orderId':'1''orderAmount':'6'…; the string is only logged.
					sb.append(String.format("'orderId':'%s'",
							orderInfo.getOrderId()));
					sb.append(String.format("'orderAmount':'%s'",
							orderInfo.getOrderAmount()));
					sb.append(String.format("'payWay':'%s'",
							orderInfo.getPayWay()));
					sb.append(String.format("'payWayName':'%s'",
							orderInfo.getPayWayName()));
					Log.i(LOG_TAG,
							"此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = "
									+ sb);
				}

			}

			// 支付页面关闭
			@Subscribe(event = 8)
			private void onPayUserExit(OrderInfo orderInfo) {
				if (orderInfo != null) {
					StringBuilder sb = new StringBuilder();
					sb.append(String.format("'orderId':'%s'",
							orderInfo.getOrderId()));
					sb.append(String.format("'orderAmount':'%s'",
							orderInfo.getOrderAmount()));
					sb.append(String.format("'payWay':'%s'",
							orderInfo.getPayWay()));
					sb.append(String.format("'payWayName':'%s'",
							orderInfo.getPayWayName()));
					Log.i(LOG_TAG, "支付界面关闭: callback orderInfo = " + sb);
				}
				// Resolves the pending JavaScript pay call whenever the pay page closes, whatever
				// its outcome. payCallback comes from the most recent Pay call that parsed all its
				// keys.
				activity.payCallback.success();
			}

			// 页面管理受理结果回调
			@Subscribe(event = SDKActionEventKey.ShowPageAction.ON_SHOW_PAGE_RESULT)
			private void onShowPageResult(final String business,
					final String msg) {
			}

			// 退出SDK运行
			@Subscribe(event = 15)
			private void onExitSucc() {
				Log.i(LOG_TAG, "退出成功");
				finish();
				// finish alone would leave the process alive; System.exit(0) ends it completely.
				System.exit(0);
			}

			// 退出 SDK 页面关闭时回调
			@Subscribe(event = 16)
			private void onExitCanceled() {
			}
		};
	}
	// =========================================AliGames sdk中的登录，支付等回调接口==================================================//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ==================AliGames SDK 入口===================================//
		Intent intent = getIntent();
		// Launch data is read from the intent's data URI, falling back to the "data" extra; it may
		// stay null and is passed to initSdk as pullup_info.
		String pullupInfo = intent.getDataString();
		if (TextUtils.isEmpty(pullupInfo)) {
			pullupInfo = intent.getStringExtra("data");
		}

		// A repeated launch still calls super.onCreate, then finishes without creating or
		// registering a receiver or initializing the SDK.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			super.onCreate(savedInstanceState);
			finish();
		} else {
			// Must precede registerSDKEventReceiver, which would otherwise receive a null
			// receiver.
			initReceiver();
			super.onCreate(savedInstanceState);
			activity = this;
			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver); // 注册SDK事件接收器

			// Forced portrait keeps the window consistent with UCOrientation.PORTRAIT passed to
			// the SDK below.
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			// Requested before setContentView, since Android only accepts window features before
			// content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.pop);

			GameParamInfo gpi = new GameParamInfo();
			gpi.setGameId(855449); // 游戏ID
			gpi.setEnableUserChange(true); // 用户切换帐号
			gpi.setOrientation(UCOrientation.PORTRAIT);

			SDKParams sdkParams = new SDKParams();
			sdkParams.put("debugMode", false);
			sdkParams.put("gameParams", gpi); // 游戏相关参数。
			sdkParams.put("pullup_info", pullupInfo);

			try {
				// The result arrives asynchronously as the init-success event, which in turn
				// starts login.
				UCGameSdk.defaultSdk().initSdk(this, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		return;
	}

	public void queryUserInfo() {
		return;

	}

	/**
	 * Only requests the exit; the outcome comes back through the receiver's exit events, and any
	 * exception is silently swallowed.
	 */
	public void Logout() {
		try {
			// 退出SDK
			UCGameSdk.defaultSdk().exit(activity, null);
			return;
		} catch (Exception e) {
		}
	}

	/**
	 * Maps the game's role JSON to SDK keys (userId→roleId, userName→roleName, userLv→roleLevel,
	 * createRoleTime→roleCTime). Any missing or mistyped key throws JSONException before
	 * submitRoleData, so nothing is sent, and every error is only printed.
	 */
	public void submitExtendData(JSONObject sendCon) {
		String userId, userName, zoneId, zoneName, os;
		Long userLv, createRoleTime, roleLevelMTime;
		try {
			userId = sendCon.getString("userId");
			userName = sendCon.getString("userName");
			userLv = sendCon.getLong("userLv");
			zoneName = sendCon.getString("zoneName");
			zoneId = sendCon.getString("zoneId");
			createRoleTime = sendCon.getLong("createRoleTime");
			roleLevelMTime = sendCon.getLong("roleLevelMTime");
			os = sendCon.getString("os");
			SDKParams role = new SDKParams();
			role.put("roleId", userId);
			role.put("roleName", userName);
			role.put("roleLevel", userLv);
			role.put("zoneId", zoneId);
			role.put("zoneName", zoneName);
			role.put("roleCTime", createRoleTime);
			role.put("os", os);
			UCGameSdk.defaultSdk().submitRoleData(this, role);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onRegisterAppStop(CallbackContext context) {
		stopCallback = context;

	}

	public void onRegisterAppResume(CallbackContext context) {
		resumeCallback = context;
	}

	public void Pay(JSONObject sendCon, CallbackContext context) {
		// All six keys must be present; on a missing key nothing is shown, payCallback keeps its
		// old value and the context gets the error.
		String callbackInfo = "";
		// 支付回调参数
		String amount = "";
		String cpOrderId = "";
		String sign = "";
		String signType = "";
		String accountId = "";
		try {
			// 获取传过来的参数
			callbackInfo = sendCon.getString("callbackInfo");
			amount = sendCon.getString("amount");
			cpOrderId = sendCon.getString("cpOrderId");
			sign = sendCon.getString("sign");
			signType = sendCon.getString("signType");
			accountId = sendCon.getString("accountId");

			// Stored only after all six keys parsed, so a failed parse leaves the previous context
			// in place.
			payCallback = context;
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("callbackInfo", callbackInfo);
			sdkParams.put("amount", amount);
			sdkParams.put("cpOrderId", cpOrderId);
			sdkParams.put("accountId", accountId);
			sdkParams.put("signType", signType);
			sdkParams.put("sign", sign);
			// Success produces no reply here; the context is answered when the pay page closes.
			// SDK exceptions below show a toast and send the same text as the error.
			UCGameSdk.defaultSdk().pay(this, sdkParams);
		} catch (IllegalArgumentException e) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			context.error("参数错误");
		} catch (AliNotInitException e) {
			Toast.makeText(this, "未初始化", Toast.LENGTH_SHORT).show();
			context.error("未初始化");
		} catch (AliLackActivityException e) {
			Toast.makeText(this, "activity为空", Toast.LENGTH_SHORT).show();
			context.error("activity为空");
		} catch (JSONException e) {
			context.error(e.getMessage());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mRepeatCreate) {
			Log.i(TAG, "onNewIntent is repeat activity!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			Log.i(TAG, "onActivityResult is repeat activity!");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mRepeatCreate) {
			Log.i(TAG, "onStart is repeat activity!");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mRepeatCreate) {
			Log.i(TAG, "onRestart is repeat activity!");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mRepeatCreate) {
			Log.i(TAG, "AppActivity:onPause is repeat activity!");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (stopCallback != null) {
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
			// Keeping the callback lets the same context receive a result on every later stop
			// instead of being consumed once.
			pluginResult.setKeepCallback(true); // Keep callback
			stopCallback.sendPluginResult(pluginResult);
		}

		if (mRepeatCreate) {
			Log.i(TAG, "onStop is repeat activity!");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (resumeCallback != null) {
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
			pluginResult.setKeepCallback(true); // Keep callback
			// Kept alive so each resume reaches the same JavaScript callback.
			resumeCallback.sendPluginResult(pluginResult);
		}

		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ==================AliGames SDK 释放===================================//
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver); // 注销SDK事件接收器
		if (mRepeatCreate) {
			Log.i(TAG, "onDestroy is repeat activity!");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and only requests the SDK exit, so the activity is not
		// closed directly. Exceptions are ignored, and every other key uses the default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 点击返回键，退出游戏
			try {
				UCGameSdk.defaultSdk().exit(MainActivity.this, null);
			} catch (AliNotInitException e) {
			} catch (AliLackActivityException e) {
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
