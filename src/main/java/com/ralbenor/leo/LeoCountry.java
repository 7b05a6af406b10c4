package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoCountry;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoCountry extends _LeoCountry {

    public LeoCountry(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoCountry(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoCountry(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
