// Stand-in for the game platform SDK's parameter bag.
package com.ssjj.fnsdk.lib.sdk;

import java.util.HashMap;

public class FNParam {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putObj(String key, Object value) {
        values.put(key, value);
    }
}
