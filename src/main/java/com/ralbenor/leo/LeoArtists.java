package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoArtists;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoArtists extends _LeoArtists {

    public LeoArtists(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoArtists(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoArtists(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoArtists(LeoProduct product) {
        this("artists", "Artists", product);
    }
}
