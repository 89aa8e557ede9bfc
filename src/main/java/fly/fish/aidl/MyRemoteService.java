/*
 * Receives the channel's results as started-service intents and passes them on to the game's
 * FlyFishSDK callback. The "flag" extra chooses the route. "login", "pay" and "sec_confirmation"
 * are answered straight from the extras. "gamelogin" first asks the account server over HTTP and
 * reports what it answers. Every result is posted to the main looper and read from the static
 * OutFace.callback, so OutFace.callBack must have been called before any intent arrives.
 */
package fly.fish.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import fly.fish.tools.MLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brings the channel's results back to the game's FlyFishSDK callback, always on the main thread.
 * The intent's "flag" extra says which result it carries.
 */
public class MyRemoteService extends Service {
	/**
	 * OkHttp runs its callbacks on its own threads, so posting through this handler keeps every
	 * call into the game on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only ever started, never bound; returning null refuses binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final Bundle extras = intent.getExtras();
		String flag = extras.getString("flag");
		MLog.a("MyRemoteService", "flag=" + flag);
		// A flag that matches none of these branches is ignored, and the service still returns.
		if ("login".equals(flag)) {
			loginback(extras.getString("sessionid"), extras.getString("accountid"), extras.getString("status"),
					extras.getString("custominfo"));
		} else if ("gamelogin".equals(flag)) {
			checkAccount(extras);
		} else if ("pay".equals(flag)) {
			payback(extras.getString("customorderid"), extras.getString("status"), extras.getString("msg"),
					extras.getString("custominfo"));
		} else if ("sec_confirmation".equals(flag)) {
			// A second confirmation is always reported as status "0". merchantsOrder goes in the
			// order slot, desc in the goodId slot and callBackData as extendInfo.
			payback(extras.getString("merchantsOrder"), "0", extras.getString("desc"), extras.getString("callBackData"));
		}
		// If the process is killed, the system does not recreate the service to redeliver
		// anything.
		return START_NOT_STICKY;
	}

	/**
	 * Asks the account server whether the channel's session is valid; a failed request is a failed
	 * login.
	 */
	private void checkAccount(Bundle extras) {
		// The game's callBackData is handed back unchanged, on success and on failure alike.
		final String custominfo = extras.getString("callBackData");
		HttpUrl url = HttpUrl.parse(extras.getString("server")).newBuilder()
				.addQueryParameter("username", extras.getString("username"))
				.addQueryParameter("sessionid", extras.getString("sessionid"))
				.build();
		// enqueue is asynchronous, so onStartCommand returns before the answer arrives.
		new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failed request is reported as sessionid "0", accountid "0" and status "1".
				loginback("0", "0", "1", custominfo);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// The body must be a JSON object holding sessionid, accountid and status. A
					// missing key throws JSONException and gives the same failure result.
					JSONObject json = new JSONObject(response.body().string());
					loginback(json.getString("sessionid"), json.getString("accountid"), json.getString("status"), custominfo);
				} catch (JSONException e) {
					loginback("0", "0", "1", custominfo);
				}
			}
		});
	}

	private void loginback(final String sessionid, final String accountid, final String status, final String custominfo) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OutFace.callback.loginback(sessionid, accountid, status, custominfo);
			}
		});
	}

	private void payback(final String cpOrderId, final String status, final String goodId, final String extendInfo) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The order id and sign the channel passes on are always empty.
				OutFace.callback.payback(cpOrderId, status, goodId, extendInfo, "", "");
			}
		});
	}
}
