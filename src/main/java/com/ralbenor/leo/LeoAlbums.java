package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAlbums;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAlbums extends _LeoAlbums {

    public LeoAlbums(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoAlbums(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoAlbums(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoAlbums(LeoProduct product) {
        this("albums", "Albums", product);
    }
}
