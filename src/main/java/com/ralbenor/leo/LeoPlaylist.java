package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoPlaylist;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoPlaylist extends _LeoPlaylist {

    public LeoPlaylist(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoPlaylist(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoPlaylist(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
