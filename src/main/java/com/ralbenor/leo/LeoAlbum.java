package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAlbum;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAlbum extends _LeoAlbum {

    public LeoAlbum(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoAlbum(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoAlbum(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public final static SortFilterField TITLE = new SortFilterField("AlbumTitle");
    public final static SortOption TITLE_ASCENDING = new SortOption(TITLE, true);
    public final static SortFilterField CREATED = new SortFilterField("AlbumDateCreated");
    public final static SortOption CREATED_DESCENDING = new SortOption(CREATED, false);
    public final static FilterField ARTIST_SIGNATURE = new FilterField("AlbumArtistSignature");
    public final static FilterField GENRE_TITLE = new FilterField("AlbumGenreTitle");
    public final static FilterField RELATION_TYPE = new FilterField("AlbumRelationType");
    public final static FilterField LOCATION = new FilterField("AlbumLocation");
    public final static FilterField META_USER_EDITS = new FilterField("AlbumMetaUserEdits");
    public final static FilterField ARTWORK = new FilterField("AlbumArtwork");
    public final static FilterField RIP_TRACKS_ERRORED = new FilterField("AlbumRipTracksErrored");
    public final static FilterField RIP_IDENT = new FilterField("AlbumRipIdent");

    public String artistName() {
        return getCache_artistName();
    }

    /** The album's tracks, read from the product when not yet complete. */
    @Override
    public void tracks(boolean update, final OnResult<List<LeoTrack>> completionBlock) {
        ensureComplete(new OnResult<Boolean>() {
            @Override
            public void result(Boolean complete, Throwable error) {
                if (completionBlock != null) completionBlock.result(error == null ? getAlbumTracksList() : null, error);
            }
        }, update);
    }
}
