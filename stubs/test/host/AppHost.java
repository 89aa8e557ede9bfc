/*
 * Plays the host's part around the app under Robolectric: points the app's settings at the
 * stand-in server, starts each service that the app asks for, and runs the main looper while the
 * network answers.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppHost {

	/** Starts the stand-in server and writes the user_info settings that point the app at it. */
	public static StandInServer startServer() throws Exception {
		StandInServer server = new StandInServer();
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("accountserver", server.url("/account?"))
				.putString("authserver", server.url("/auth?"))
				.putString("logserver", server.url("/point?"))
				.commit();
		return server;
	}

	/** Runs the app's side until done holds, at most ten seconds; returns whether it holds. */
	public static boolean runUntil(BooleanSupplier done) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// One service at a time: starting one runs the main looper, which may ask for the next.
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null) {
				Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(service, intent).create().startCommand(0, 1);
			} else {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		}
		return done.getAsBoolean();
	}
}
