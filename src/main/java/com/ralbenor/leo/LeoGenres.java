package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoGenres;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoGenres extends _LeoGenres {

    public LeoGenres(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoGenres(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoGenres(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoGenres(LeoProduct product) {
        this("genres", "Genres", product);
    }
}
