/*
 * Bridges JavaScript calls from the Cordova web view to the hosting MainActivity, which drives the
 * game SDK. initialize stores the activity in a static field, and execute then dispatches on the
 * action string to small forwarders that call into it, so initialize must run before any action.
 * queryUserInfo and login reply "finish" at once. pay is answered later by the activity. onResume
 * and onStop hand their callback contexts to the activity, which keeps them to report lifecycle
 * events.
 */
package com.calrodex.swzg.aligames;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkPlugin extends CordovaPlugin {
	/**
	 * Static, so it is shared by every plugin instance and holds whichever activity initialized
	 * last.
	 */
	public static MainActivity mainActivity;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		mainActivity = (MainActivity) cordova.getActivity();
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if("queryUserInfo".equals(action)){
			// The value is discarded, but this throws JSONException when args is empty, so this
			// action needs at least one argument.
			args.getString(0);
			this.queryUserInfo(args, callbackContext);
			callbackContext.success("finish");
		}else if("login".equals(action)){
			args.getString(0);
			this.login(args, callbackContext);
			callbackContext.success("finish");
		}else if("pay".equals(action)){
			String content = args.getString(0);
			JSONObject sendCon = new JSONObject(content);
			// No reply is sent here; MainActivity answers this context, either with an error or
			// when the pay page closes.
			this.pay(sendCon, callbackContext);
		}else if("logout".equals(action)){
			this.logout();
		}else if("submitExtendData".equals(action)){
			String content = args.getString(0);
			JSONObject sendCon = new JSONObject(content);
			this.submitExtendData(sendCon, callbackContext);
		}else if("onResume".equals(action)){
			// The context is kept by the activity and receives an OK result on each later
			// onResume.
			this.onRegisterResume(callbackContext);
		}else if("onStop".equals(action)){
			this.onRegisterAppStop(callbackContext);
		}
		// Returns true for every action string, matched or not.
		return true;
	}
	
	public void queryUserInfo(JSONArray args, CallbackContext callbackContext) {
		mainActivity.queryUserInfo();
	}
	
	public void login(JSONArray args, CallbackContext context) {
		System.out.print(args);
	}
	
	public void logout() {
		mainActivity.Logout();
	}
	
	public void submitExtendData(JSONObject args, CallbackContext context) {
		mainActivity.submitExtendData(args);
	}

	public void pay(JSONObject args, CallbackContext context) {
		mainActivity.Pay(args, context);
	}
	
	public void onRegisterResume(CallbackContext context){
		mainActivity.onRegisterAppResume(context);
	}
	public void onRegisterAppStop(CallbackContext context){
		mainActivity.onRegisterAppStop(context);
	}
}
