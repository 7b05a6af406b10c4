package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoGenre;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoGenre extends _LeoGenre {

    public LeoGenre(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoGenre(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoGenre(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public final static SortFilterField NAME = new SortFilterField("GenreName");
    public final static SortOption NAME_ASCENDING = new SortOption(NAME, true);
}
