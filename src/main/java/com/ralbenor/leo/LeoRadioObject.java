package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoRadioObject;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoRadioObject extends _LeoRadioObject {

    public LeoRadioObject(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoRadioObject(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoRadioObject(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public final static SortFilterField STATION_NAME = new SortFilterField("StationName");
}
