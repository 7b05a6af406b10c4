package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoRegion;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoRegion extends _LeoRegion {

    public LeoRegion(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoRegion(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoRegion(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
