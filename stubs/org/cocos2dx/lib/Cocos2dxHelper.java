package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the cocos2d-x engine's helper: values for the game are kept in the app's preferences. */
public class Cocos2dxHelper {
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static SharedPreferences sPreferences;

	static void init(Context context) {
		sPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setIntegerForKey(String key, int value) {
		sPreferences.edit().putInt(key, value).apply();
	}

	public static void setStringForKey(String key, String value) {
		sPreferences.edit().putString(key, value).apply();
	}
}
