/*
 * Small replacement for the notch library (com.smarx.notchlib), which no registry here serves.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class NotchScreenManager {
	private static final NotchScreenManager instance = new NotchScreenManager();

	public static NotchScreenManager getInstance() {
		return instance;
	}

	/**
	 * Lets the window draw into the display cutout, where the system has one (API 28 and up).
	 */
	public void setDisplayInNotch(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(params);
		}
	}
}
