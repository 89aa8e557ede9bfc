package fly.fish.tools;

import android.util.Log;

/**
 * The aggregator's log: silent unless OutFace.setDebug(true) was called.
 */
public class MLog {
	/**
	 * Off unless OutFace.setDebug(true) was called.
	 */
	public static boolean debug;

	public static void a(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
