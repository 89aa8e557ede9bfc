package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fly.fish.asdk.SkipActivity;
import fly.fish.othersdk.VivoSDK220;
import fly.fish.tools.MLog;

/**
 * The game's one door to the aggregator. Calls go on to the channel adapter, and the channel's
 * results come back through MyRemoteService to the kept FlyFishSDK callback.
 */
public class OutFace {
	private static OutFace instance;
	/**
	 * Set only by callBack. Every result, and init, goes through it, so callBack must come first.
	 */
	static FlyFishSDK callback;

	public interface FlyFishSDK {
		void initback(String status);

		void loginback(String sessionid, String accountid, String status, String custominfo);

		void payback(String cpOrderId, String status, String goodId, String extendInfo, String orderId, String sign);

		void queryback(String cpOrderId, String status, String goodId, String extendInfo);
	}

	/**
	 * The context is not used; all callers share one instance.
	 */
	public static OutFace getInstance(Context context) {
		if (instance == null) {
			instance = new OutFace();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		MLog.debug = debug;
	}

	/**
	 * gamekey is not used.
	 */
	public void callBack(FlyFishSDK callback, String gamekey) {
		OutFace.callback = callback;
	}

	public void outInitLaunch(Activity act, boolean isAutoOrientation, CallBackListener listener) {
		VivoSDK220.InitLaunch(act, isAutoOrientation, listener);
	}

	/**
	 * The Vivo SDK was already initialised by MyApplication, so init succeeds at once.
	 */
	public void init(String cpid, String gameid, String gamekey, String gamename) {
		// Answers at once on the caller's thread; none of the arguments is read.
		callback.initback("0");
	}

	public void login(Activity act, String callBackData, String gamekey) {
		Intent intent = new Intent();
		// The game's data rides in the intent, so it comes back with the login result.
		intent.putExtra("callBackData", callBackData);
		VivoSDK220.loginSDK(act, intent);
	}

	public void pay(Activity act, String orderId, String url, String sum, String desc, String callBackData, String gamekey) {
		Intent intent = new Intent();
		intent.putExtra("desc", desc);
		// The amount is kept under "account", not "sum".
		intent.putExtra("account", sum);
		intent.putExtra("callBackData", callBackData);
		intent.putExtra("merchantsOrder", orderId);
		VivoSDK220.paySDK(act, intent, orderId, url, "", desc, "");
	}

	public void outInGame(String info) {
		// Stored before the channel sees it, so a later pay reads this report.
		SkipActivity.userInfo = info;
		VivoSDK220.submitData(info);
	}

	public void outQuit(Activity act) {
		VivoSDK220.exit(act);
	}

	// The Vivo channel has no lifecycle hooks, so these have nothing to hand on to.
	public void outOnCreate(Activity act) {
	}

	public void outOnStart(Activity act) {
	}

	public void outRestart(Activity act) {
	}

	public void outOnResume(Activity act) {
	}

	public void outOnPause(Activity act) {
	}

	public void outOnStop(Activity act) {
	}

	public void outDestroy(Activity act) {
	}

	public void outNewIntent(Activity act, Intent intent) {
	}

	public void outActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
	}
}
