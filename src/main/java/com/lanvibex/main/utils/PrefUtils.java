/*
 * Wraps one private preferences file named config with typed getters and setters used across the
 * app. Setters use commit, which writes to disk before returning, so a caller on the main thread
 * waits for the write.
 */
package com.lanvibex.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户设置和登录信息的SharedPreferences工具类
 */
public class PrefUtils {

	private static final String PREF_NAME = "config";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}
}
