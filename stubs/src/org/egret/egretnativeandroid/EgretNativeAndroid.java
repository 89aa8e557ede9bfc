/*
 * Stand-in for the Egret native runtime (a game engine), which is not rebuilt here. It runs no
 * page: it keeps the interfaces the app registers by name, what the app sends to the page, and
 * the URL it was started with, so that a test can play the page.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
	public final Config config = new Config();
	public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
	/** What the app sent to the page, each as "name:message". */
	public final List<String> sentToPage = new ArrayList<>();
	public String url;
	public boolean paused;
	public boolean exited;
	private final FrameLayout rootLayout;

	public static class Config {
		public boolean showFPS;
		public int fpsLogTime;
		public boolean disableNativeRender;
		public boolean clearCache;
		public long loadingTimeout;
		public String preloadPath;
		public boolean immersiveMode;
		public boolean useCutout;
	}

	public EgretNativeAndroid(Context context) {
		rootLayout = new FrameLayout(context);
	}

	public boolean checkGlEsVersion() {
		return true;
	}

	public boolean initialize(String url) {
		this.url = url;
		return url != null;
	}

	public String getRuntimeVersion() {
		return "stand-in";
	}

	public FrameLayout getRootFrameLayout() {
		return rootLayout;
	}

	public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
		externalInterfaces.put(name, callback);
	}

	public void callExternalInterface(String name, String message) {
		sentToPage.add(name + ":" + message);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void exitGame() {
		exited = true;
	}
}
