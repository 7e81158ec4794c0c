// Stand-in for the com.ken.androidkit key-value store (not served by any registry): a named
// SharedPreferences file.
package com.ken.androidkit.androidkit.db;

import android.content.Context;
import android.content.SharedPreferences;

public class KV {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public KV(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Starts a new edit; put and commit act on it.
     */
    public SharedPreferences.Editor edit() {
        editor = prefs.edit();
        return editor;
    }

    /**
     * Stores Boolean, Integer, Long and Float as such, anything else as its text.
     */
    public KV put(String key, Object value) {
        if (editor == null) {
            edit();
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        return this;
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }
}
