/*
 * Wraps one private SharedPreferences file: getString returns "" for a missing key, and putString
 * writes synchronously through commit.
 */
package com.dralarel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private SharedPreferences prefs;

	public PrefsStore(Context context) {

		prefs = context.getSharedPreferences("ZBZFILE", Context.MODE_PRIVATE);
	}

	public String getString(String key) {

		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
