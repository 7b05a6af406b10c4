package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoMetaSource;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoMetaSource extends _LeoMetaSource {

    public LeoMetaSource(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoMetaSource(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoMetaSource(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
