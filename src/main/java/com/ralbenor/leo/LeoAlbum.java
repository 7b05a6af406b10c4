package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAlbum;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAlbum extends _LeoAlbum {

    public LeoAlbum(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoAlbum(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoAlbum(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
