/*
 * Wraps the context's default SharedPreferences, with getters that fall back to the given default
 * when a key is absent and setters that write through a shared editor field. Outside batch mode,
 * each put opens a fresh editor and commits it synchronously before returning.
 */
package com.jalvinor.legalcloud.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean batchMode = false;

    public PreferenceHelper(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * remove does not consult batchMode: it always opens a new editor, commits at once and leaves
     * that editor in the field.
     */
    public void remove(String key) {
        editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }
    
    public void putInt(String key, int value) {
        if(!batchMode) {
            editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        } else {
            // In batch mode the value goes to the editor kept from the last put or remove, and
            // nothing is committed here.
            editor.putInt(key, value);
        }
    }
    
    public void putLong(String key, long value) {
        if(!batchMode) {
            editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        } else {
            editor.putLong(key, value);
        }
    }
    
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
    
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
    
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
    
    public void putString(String key, String value) {
        if(!batchMode) {
            editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        } else {
            editor.putString(key, value);
        }
    }
    
    public void putBoolean(String key, boolean value) {
        if(!batchMode) {
            editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } else {
            editor.putBoolean(key, value);
        }
    }
}
