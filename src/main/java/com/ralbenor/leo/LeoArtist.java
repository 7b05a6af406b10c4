package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoArtist;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoArtist extends _LeoArtist {

    public LeoArtist(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoArtist(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoArtist(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public final static SortFilterField NAME = new SortFilterField("ArtistName");
    public final static SortOption NAME_ASCENDING = new SortOption(NAME, true);
    public final static FilterField GENRE_IDENT = new FilterField("ArtistGenreIdent");
    public final static Filter IS_ALBUM_ARTIST = new Filter(new FilterField("ArtistIsAlbumArtist"), Filter.EQUALS, "1");

    /** A page of this artist's albums. */
    public void getAlbums(int offset, int limit, Filter[] filters, SortOption[] sorts, OnListResult<LeoAlbum> onComplete) {
        Filter[] all = new Filter[(filters == null ? 0 : filters.length) + 1];
        all[0] = new Filter(LeoAlbum.ARTIST_SIGNATURE, Filter.EQUALS, lastPathComponent());
        if (filters != null) System.arraycopy(filters, 0, all, 1, filters.length);
        getProductItem().ALBUMS.getAlbums(offset, limit, all, sorts, onComplete);
    }
}
