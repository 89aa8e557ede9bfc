/*
 * The start: plays Android's and the servers' part to run the app here. It starts the stand-in
 * server, launches the app from its manifest and prints what the player would see and what the
 * servers got. Run it with `mvn test -Dtest=StartApp`.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lt.dhz.game.platform.MainActivity;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = AppHost.startServer();
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("launched: " + launcher.getName() + ", Vivo app id " + VivoUnionSDK.appId);

		AppHost.runUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("/point")));
		System.out.println("Vivo signed in: " + activity.getSharedPreferences("vivo_account", 0).getString("openId", null));
		server.requests.stream().filter(r -> !r.startsWith("/point")).forEach(r -> System.out.println("server got: " + r));
		System.out.println("GAME_URL: " + MainActivity.GAME_URL);
		View content = shadowOf(activity).getContentView();
		System.out.println("shows: " + describe(content, ""));
		server.requests.stream().filter(r -> r.startsWith("/point")).forEach(r -> System.out.println("log server got: " + r));
		server.stop();
	}

	private static String describe(View view, String indent) {
		StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append("\n  ").append(indent).append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
			}
		}
		return text.toString();
	}
}
