/*
 * Each instance opens its file through App.getApplication, so it can only be made after the
 * Application's onCreate. The getters read the file directly, so values put but not yet committed
 * are not seen by them.
 */
package com.ixnefen.app.sdk.utancommon.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnefen.app.sdk.utancommon.App;

/**
 * A named SharedPreferences file with chained puts: values written by {@link #put} are kept in
 * one editor and stored together by {@link #commit}.
 */
public class PreferencesUtils {

    private final SharedPreferences mPreferences;
    /**
     * Created by the first put and dropped by commit, so each commit stores the puts made since
     * the previous one.
     */
    private SharedPreferences.Editor mEditor;

    public PreferencesUtils(String name) {
        mPreferences = App.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stages a value; Boolean, Integer, Long and Float keep their type, anything else is stored as text. */
    public PreferencesUtils put(String key, Object value) {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        // A null value removes the key instead of storing anything.
        if (value == null) {
            mEditor.remove(key);
        } else if (value instanceof Boolean) {
            mEditor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            mEditor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            mEditor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            mEditor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double or Short, are stored by toString and can be read back
            // only as text.
            mEditor.putString(key, value.toString());
        }
        return this;
    }

    public boolean commit() {
        if (mEditor == null) {
            // With nothing put there is nothing to store, so success is reported.
            return true;
        }
        // Writes synchronously; the editor is dropped whether or not the write succeeded, so
        // failed values are not kept for a retry.
        boolean done = mEditor.commit();
        mEditor = null;
        return done;
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
