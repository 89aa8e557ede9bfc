/*
 * Base activity that connects a game to the OutFace SDK. It forwards each lifecycle callback to
 * sdkInterface, builds the login validation query, sends role reports, and starts payments. The
 * login, logout and validation hooks are empty so that subclasses can fill them in. A subclass
 * must assign sdkInterface before onStart, because the lifecycle forwards call it without a null
 * check. Payment also needs isinit to be true; until then SDKPay asks the SDK to initialize
 * instead.
 */
package com.lt.dhz.game.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lt.dhz.game.bean.PayOrder;
import com.lt.dhz.game.bean.ReportRole;

import fly.fish.aidl.OutFace;

public class SDKActivity extends Activity
{
	private final String TAG = SDKActivity.class.getSimpleName();
	
	public static final String GAME_CHANNEL = "zhishang";
	public ReportRole reportRole = new ReportRole();
	protected boolean hasExitBox;
	protected long lastClickTime;
	protected String cpid = "YOUR_CP_ID";
	protected String gameid = "YOUR_GAME_ID";
	protected String gamekey = "YOUR_GAME_KEY";
	protected String gamename = "dhz";
	protected ProgressDialog dialog = null;
	protected boolean isinit;
	/**
	 * The same instance serves the lifecycle forwards, reporting and payment.
	 */
	protected OutFace sdkInterface;

	/**
	 * Levels 12 to 18 get the raw visibility flag 8, 19 and up hide the status and navigation bars in
	 * sticky immersive mode, and 11 or lower keep the default UI.
	 */
	protected void hideSystemUi() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(8);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	protected final Handler delayFullHandler = new Handler();
	// Re-applies the hidden system UI every 400 ms once posted
	protected final Runnable delayRunnable = new Runnable() {
		public void run() {
			SDKActivity.this.hideSystemUi();
			// The runnable posts itself again each time, so after one post it keeps running until
			// removeCallbacks is called on delayFullHandler.
			SDKActivity.this.delayFullHandler.postDelayed(this, 400L);
		}
	};

	protected void SDKLogin() {
	}

	protected void authValidate(String paramsData) {
	}

	protected void SDKLoginSuccess(String sessionId, String userName, String token) {
		// For example, sessionId "s1" and userName "u1" give
		// "uid=u1&sessionid=s1&gameid=YOUR_GAME_ID&platform=zhishang", which goes to authValidate
		// as is.
		String url = "uid=" + userName + "&sessionid=" + sessionId + "&gameid=" + this.gameid + "&platform="
				+ GAME_CHANNEL;
		authValidate(url);
	}
	
	protected void SDKRelogin() {
	}

	protected void SDKLoginout() {
	}

	protected void SDKReportRoleInfo(int sceneId) {
		// A report is sent only when the SDK is set; the scene id becomes a string in reportRole,
		// and the whole JSON text is passed on.
		if (this.sdkInterface != null) {
			reportRole.setSceneValue(sceneId + "");
			Log.d(TAG, "游戏上报：" + reportRole);
			this.sdkInterface.outInGame(reportRole + "");
		}
	}

	protected void SDKPay(PayOrder order) {
		// Calls within three seconds of the last accepted call are dropped, not queued. If the SDK
		// is not initialized, the accepted call triggers init and the order is not paid, so the
		// caller must request it again.
		if (isValidHits()) {
			if (this.isinit)
				this.sdkInterface.pay(this, order.orderId, order.url, order.sum, order.desc, order.callBackData, this.gamekey);
			else
				this.sdkInterface.init(this.cpid, this.gameid, this.gamekey, this.gamename);
		}
	}

	public void exitApp() {
		// This only sends a role report with scene value 4; it does not finish the activity.
		SDKReportRoleInfo(4);
	}
	  
	protected boolean isValidHits() {
		// lastClickTime starts at 0, so the first call passes. Suppose a call is accepted at 10000
		// ms: one at 12000 is refused (2000 is not above 3000), and one at 13001 is accepted.
		// Refused calls do not move the timestamp.
		if (System.currentTimeMillis() - this.lastClickTime > 3000L) {
			this.lastClickTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	protected void onStart()
	{
		super.onStart();
		// Each lifecycle forward calls super first and then the SDK with this activity, so the SDK
		// sees every state change after the framework has handled it.
		sdkInterface.outOnStart(this);
	}

	protected void onRestart()
	{
		super.onRestart();
		sdkInterface.outRestart(this);
	}

	protected void onResume()
	{
		super.onResume();
		sdkInterface.outOnResume(this);
	}

	protected void onPause()
	{
		super.onPause();
		sdkInterface.outOnPause(this);
	}

	protected void onStop()
	{
		super.onStop();
		sdkInterface.outOnStop(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		sdkInterface.outDestroy(this);
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		sdkInterface.outNewIntent(this, intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK gets every activity result, including those for activities it started itself.
		sdkInterface.outActivityResult(this, requestCode, resultCode, data);
	}
}
