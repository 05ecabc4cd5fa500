/*
 * Reads values from an org.json object without throwing. Each typed getter returns a default
 * (zero, null or the caller's value) when the key is absent or its value cannot be converted, and
 * prints the JSONException in the latter case. The get forms for numbers and strings call the opt
 * forms with fixed defaults, and object values can be wrapped again for nested reading.
 */
package com.jalvinor.legalcloud.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    JSONObject json;
    
    public JsonWrapper(JSONObject json) {
        this.json = json;
    }
    
    private JSONObject optObject(String key) {
        return json.optJSONObject(key);
    }
    
    public double optDouble(String key, double defaultValue) {
        double tmp = defaultValue;
        // A present key whose value does not convert, such as "abc" read as a double, prints the
        // trace and keeps defaultValue.
        if(this.json.has(key)) {
            try {
                tmp = json.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return tmp;
    }
    
    public int getInt(String key) {
        return optInt(key, 0);
    }
    
    public int optInt(String key, int defaultValue) {
        int tmp = defaultValue;
        if(this.json.has(key)) {
            try {
                tmp = json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return tmp;
    }
    
    public long optLong(String key, long defaultValue) {
        long tmp = defaultValue;
        if(this.json.has(key)) {
            try {
                tmp = json.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return tmp;
    }

    public String optString(String key, String defaultValue) {
        String tmp = defaultValue;
        // A null key returns defaultValue.
        if(key != null && this.json.has(key)) {
            try {
                tmp = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return tmp;
    }
    
    /**
     * An absent key gives null here, not an empty string.
     */
    public String getString(String key) {
        return optString(key, null);
    }
    
    public long getLong(String key) {
        return optLong(key, 0l);
    }
    
    public double getDouble(String key) {
        return optDouble(key, 0.d);
    }
    
    /**
     * getWrapper returns null when the key is missing or not an object, printing a trace in the
     * second case; getOptWrapper below returns null in both cases without printing.
     */
    public JsonWrapper getWrapper(String key) {
        JsonWrapper wrapper = null;
        JSONObject json = getObject(key);
        if(json != null) {
            wrapper = new JsonWrapper(json);
        }
        
        return wrapper;
    }
    
    public JsonWrapper getOptWrapper(String key) {
        JsonWrapper wrapper = null;
        JSONObject json = optObject(key);
        if(json != null) {
            wrapper = new JsonWrapper(json);
        }
        
        return wrapper;
    }
    
    public JSONObject getObject(String key) {
        JSONObject jsonObject = null;
        if(this.json.has(key)) {
            try {
                jsonObject = json.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return jsonObject;
    }
    
    /**
     * Returns null when the key is missing or holds something other than an array.
     */
    public JSONArray getArray(String key) {
        return json.optJSONArray(key);
    }
    
    public boolean has(String key) {
        return this.json.has(key);
    }
}
