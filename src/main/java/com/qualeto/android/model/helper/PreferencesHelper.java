/*
 * Wraps the private settings SharedPreferences file. Values are read from the full map and cast to
 * the requested type, so a value must be read back as the type it was stored as. put stores
 * Booleans as booleans and everything else as its toString, e.g. put("uid", 42) stores "42", which
 * can be read only as a String.
 */
package com.qualeto.android.model.helper;

import android.app.*;
import android.content.*;

import com.google.inject.*;

/**
 * Settings and the user's data. A view id is stored under its resource entry name.
 */
@Singleton
public class PreferencesHelper {
	private final Application application;
	private final SharedPreferences prefs;

	@Inject
	public PreferencesHelper(Application application) {
		this.application = application;
		prefs = application.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public <T> T get(Class<T> type, int viewId, T defaultValue) {
		return get(type, application.getResources().getResourceEntryName(viewId), defaultValue);
	}

	public <T> T get(Class<T> type, String key, T defaultValue) {
		Object value = prefs.getAll().get(key);
		return value == null ? defaultValue : type.cast(value);
	}

	public void put(int viewId, Object value) {
		put(application.getResources().getResourceEntryName(viewId), value);
	}

	/**
	 * A null value removes the key.
	 */
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value.toString());
		}
		// commit writes synchronously, so the next get already sees the change.
		editor.commit();
	}
}
