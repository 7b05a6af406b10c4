package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoArtist;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoArtist extends _LeoArtist {

    public LeoArtist(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoArtist(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoArtist(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
