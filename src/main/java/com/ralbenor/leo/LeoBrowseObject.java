package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoBrowseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoBrowseObject extends _LeoBrowseObject {

    public LeoBrowseObject(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoBrowseObject(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoBrowseObject(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
