// Stand-in for the z.* library.
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.InitMainApplication;

public class SpFile {
	private static SharedPreferences prefs() {
		return InitMainApplication.getContext().getSharedPreferences("SpFile", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return prefs().getString(key, "");
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
