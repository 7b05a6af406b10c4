package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAlbums;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAlbums extends _LeoAlbums implements RequestManager.ItemGetter<LeoAlbum> {

    public LeoAlbums(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoAlbums(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoAlbums(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoAlbums(LeoProduct product) {
        this("albums", "Albums", product);
    }

    /** The album whose metadata is being edited, to reopen it after the editor returns. */
    public static LeoAlbum _albumForMetaEditing;

    public void getAlbums(int offset, int limit, Filter[] filters, SortOption[] sorts, OnListResult<LeoAlbum> onComplete) {
        getPage(offset, limit, filters, sorts, new LeoAlbums(getProductItem()), new PageReader<LeoAlbums, LeoAlbum>() {
            @Override
            public List<LeoAlbum> items(LeoAlbums page) {
                return page.getAlbumsList();
            }
        }, onComplete);
    }

    @Override
    public void getItems(int offset, int limit, Filter[] filters, SortOption[] sorts, OnListResult<LeoAlbum> onResult) {
        getAlbums(offset, limit, filters, sorts, onResult);
    }

    /** The album ripped with this ident, or null. */
    public void albumWithRipIdent(String ident, final OnResult<LeoAlbum> onResult) {
        getAlbums(0, 1, new Filter[]{new Filter(LeoAlbum.RIP_IDENT, Filter.EQUALS, ident)}, null, new OnListResult<LeoAlbum>() {
            @Override
            public void result(List<LeoAlbum> list, int offset, int size, Throwable error) {
                onResult.result(list == null || list.isEmpty() ? null : list.get(0), error);
            }
        });
    }
}
