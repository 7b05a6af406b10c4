package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoArtists;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoArtists extends _LeoArtists implements RequestManager.ItemGetter<LeoArtist> {

    public LeoArtists(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoArtists(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoArtists(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoArtists(LeoProduct product) {
        this("artists", "Artists", product);
    }

    @Override
    public void getItems(int offset, int limit, Filter[] filters, SortOption[] sorts, OnListResult<LeoArtist> onResult) {
        getPage(offset, limit, filters, sorts, new LeoArtists(getProductItem()), new PageReader<LeoArtists, LeoArtist>() {
            @Override
            public List<LeoArtist> items(LeoArtists page) {
                return page.getArtistsList();
            }
        }, onResult);
    }
}
