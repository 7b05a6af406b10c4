package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoRipTrack;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoRipTrack extends _LeoRipTrack {

    public LeoRipTrack(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoRipTrack(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoRipTrack(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
