package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoPlaylists;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoPlaylists extends _LeoPlaylists {

    public LeoPlaylists(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoPlaylists(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoPlaylists(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoPlaylists(LeoProduct product) {
        this("playlists", "Playlists", product);
    }

    public void observe(final OnResult<LeoPlaylists> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoPlaylists.this, error);
            }
        });
    }

    /** Makes a playlist of the tracks of item (a track, album, favourite or playlist). */
    public void newPlaylist(final String name, LeoUSSIObject item, final OnResult<Boolean> handler) {
        item.tracks(new OnResult<List<LeoTrack>>() {
            @Override
            public void result(List<LeoTrack> tracks, Throwable error) {
                if (error != null) {
                    if (handler != null) handler.result(false, error);
                } else {
                    newPlaylist(name, tracks, handler);
                }
            }
        });
    }

    public void newPlaylist(String name, List<LeoTrack> tracks, final OnResult<Boolean> handler) {
        String path;
        try {
            path = getFetchPath() + "?name=" + java.net.URLEncoder.encode(name, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            if (handler != null) handler.result(false, e);
            return;
        }
        getProductItem().postMetaPath(path, LeoPlaylist.favourites(tracks).toString(), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                update(null);
                if (handler != null) handler.result(error == null, error);
            }
        });
    }
}
