/*
 * Keeps values in one private preferences file. put picks the typed putter by the value's runtime
 * class, and get picks the getter by the default's class, so a read must pass a default of the
 * same type the value was stored with.
 */
package com.pelnevo.common.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevo.common.application.BaseApplication;

/**
 * One preferences file for the app's stored values. The type of the value (or of the default)
 * chooses how it is stored and read; putting null removes the key.
 */
public class PrefsUtil {

    private static final String FILE_NAME = "app_prefs";

    /**
     * Looked up from the application context on every call rather than cached.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, a Double for example, is stored as its toString text, so reading it
            // back needs a String default.
            editor.putString(key, value.toString());
        }
        // apply writes to disk asynchronously, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or non-primitive default reads the key as a String. If the key holds a value of
        // another type, SharedPreferences throws ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
