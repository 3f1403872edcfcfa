/*
 * Holds one application Context for the whole process; init must run first, and it also passes
 * that context on to PreferencesUtils.
 */
package com.galdalia.dgk.net.utils;

import android.content.Context;

/**
 * 应用上下文
 *
 */
public class AppContextHolder {

	private AppContextHolder() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	private static Context context;

	/**
	 * 初始化App Context
	 *
	 * @param context Context
	 */
	public static void init(Context context) {
		AppContextHolder.context = context.getApplicationContext();
		PreferencesUtils.setContext(context.getApplicationContext());
	}

	public static Context getContext() {
		// Calling before init fails here rather than later with a null context.
		if (context == null) {
			throw new NullPointerException("u should init first");
		}
		return context;
	}

}
