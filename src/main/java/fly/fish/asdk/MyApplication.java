/*
 * Keeps the application context in a static field and initialises the Vivo channel when the
 * process starts.
 */
package fly.fish.asdk;

import android.app.Application;
import android.content.Context;

import fly.fish.othersdk.VivoSDK220;

public class MyApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		VivoSDK220.applicationOnCreate(this);
	}
}
