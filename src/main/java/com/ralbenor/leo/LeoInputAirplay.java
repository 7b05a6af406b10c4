package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoInputAirplay;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputAirplay extends _LeoInputAirplay {

    public LeoInputAirplay(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoInputAirplay(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoInputAirplay(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
