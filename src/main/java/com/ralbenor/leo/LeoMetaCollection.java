package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoMetaCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoMetaCollection extends _LeoMetaCollection {

    public LeoMetaCollection(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoMetaCollection(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoMetaCollection(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
