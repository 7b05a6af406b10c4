package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoGenres;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoGenres extends _LeoGenres implements RequestManager.ItemGetter<LeoGenre> {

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

    @Override
    public void getItems(int offset, int limit, Filter[] filters, SortOption[] sorts, OnListResult<LeoGenre> onResult) {
        getPage(offset, limit, filters, sorts, new LeoGenres(getProductItem()), new PageReader<LeoGenres, LeoGenre>() {
            @Override
            public List<LeoGenre> items(LeoGenres page) {
                return page.getGenresList();
            }
        }, onResult);
    }
}
