package com.jalvinor.legalcloud.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Outside batch mode each put makes a fresh editor and calls commit(), which writes synchronously
 * on the calling thread.
 */
public class PreferenceHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean batchMode = false;

    public PreferenceHelper(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    public String getString(String key, String dlt) {
        return prefs.getString(key, dlt);
    }

    /**
     * Always commits at once with a fresh editor, whatever batchMode is, and replaces any staged
     * editor.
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
            // In batch mode the value is only staged on the existing editor and is not committed
            // here.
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
    
    public boolean getBoolean(String key, boolean dlt) {
        return prefs.getBoolean(key, dlt);
    }
    
    public int getInt(String key, int dlt) {
        return prefs.getInt(key, dlt);
    }
    
    public long getLong(String key, long dlt) {
        return prefs.getLong(key, dlt);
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
