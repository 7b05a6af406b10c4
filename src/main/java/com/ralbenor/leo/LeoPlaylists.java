package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoPlaylists;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoPlaylists extends _LeoPlaylists {

    public LeoPlaylists(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoPlaylists(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoPlaylists(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoPlaylists(LeoProduct product) {
        this("playlists", "Playlists", product);
    }
}
