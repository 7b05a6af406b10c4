package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoOutput;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoOutput extends _LeoOutput {

    public LeoOutput(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoOutput(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoOutput(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public void sendMaxVolume(short maxVolume, OnResult<JSONObject> handler) {
        getProductItem().putPath(getFetchPath() + "?maxVolume=" + maxVolume, handler);
    }
}
