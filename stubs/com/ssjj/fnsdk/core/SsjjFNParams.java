// Stand-in for the game platform SDK's parameter map.
package com.ssjj.fnsdk.core;

import org.json.JSONObject;

import java.util.HashMap;

public class SsjjFNParams {
    private final HashMap<String, Object> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putObj(String key, Object value) {
        values.put(key, value);
    }

    public Object getObj(String key) {
        return values.get(key);
    }

    public int get(String key, int defaultValue) {
        try {
            return Integer.parseInt(String.valueOf(values.get(key)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String toJson() {
        return new JSONObject(values).toString();
    }
}
