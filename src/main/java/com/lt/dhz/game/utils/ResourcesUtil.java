package com.lt.dhz.game.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in the app's own package.
 */
public class ResourcesUtil {
	private static Context context;

	public static void init(Context context) {
		ResourcesUtil.context = context.getApplicationContext();
	}

	/**
	 * Needs init first; until then context is null and every lookup throws.
	 */
	public static int getLayout(String name) {
		return getId(name, "layout");
	}

	public static int getDrawable(String name) {
		return getId(name, "drawable");
	}

	/**
	 * Gives 0 when no resource of that name and type exists.
	 */
	private static int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
