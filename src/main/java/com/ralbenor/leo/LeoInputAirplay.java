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

    /** The AirPlay release as a number (e.g. 2.0), 0 when unknown. */
    public double airplayRelease() {
        try {
            return Double.parseDouble(getAirplayRelease());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
