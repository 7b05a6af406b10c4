package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoFileSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoFileSystem extends _LeoFileSystem {

    public LeoFileSystem(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoFileSystem(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoFileSystem(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
