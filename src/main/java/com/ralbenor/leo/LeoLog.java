/*
 * A locale-independent log entry model that only forwards its three construction forms, from JSON
 * with or without extra keys or from a fetch path, to the base model.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoLog extends _LeoLog {
    public LeoLog(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }
    public LeoLog(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoLog(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }
}
