package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoPlaylist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeoPlaylist extends _LeoPlaylist {

    public LeoPlaylist(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoPlaylist(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoPlaylist(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public void observe(final OnResult<LeoPlaylist> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoPlaylist.this, error);
            }
        });
    }

    /** The tracks as the favourite entries a playlist holds. */
    static JSONArray favourites(List<LeoTrack> tracks) {
        JSONArray array = new JSONArray();
        for (LeoTrack track : tracks) {
            try {
                array.put(new JSONObject().put("favouriteUssi", track.getUssi()).put("favouriteClass", "object.track.leo").put("name", track.getName()));
            } catch (JSONException ignore) {}
        }
        return array;
    }

    public void addTracks(List<LeoTrack> tracks, OnResult<Boolean> handler) {
        getProductItem().postMetaPath(getFetchPath(), favourites(tracks).toString(), _then(handler));
    }

    public void deleteTrack(int index, OnResult<Boolean> handler) {
        getProductItem().deletePath(getChildrenList().get(index).getFetchPath(), _then(handler));
    }

    public void rename(String name, OnResult<Boolean> handler) {
        try {
            getProductItem().putPath(getFetchPath() + "?name=" + java.net.URLEncoder.encode(name, "UTF-8"), _then(handler));
        } catch (java.io.UnsupportedEncodingException e) {
            if (handler != null) handler.result(false, e);
        }
    }

    /** Moves a track by sending the whole reordered list. */
    public void moveTrack(int from, int to, OnResult<Boolean> handler) {
        List<LeoFavourite> entries = new ArrayList<>(getChildrenList());
        entries.add(to, entries.remove(from));
        JSONArray array = new JSONArray();
        for (LeoFavourite entry : entries) {
            try {
                array.put(new JSONObject().put("favouriteUssi", entry.getFavouriteUssi()).put("favouriteClass", entry.getFavouriteClass()).put("name", entry.getName()));
            } catch (JSONException ignore) {}
        }
        getProductItem().putPath(getFetchPath(), array.toString(), _then(handler));
    }

    /** Reads the playlist again after a change, then reports the change's result. */
    private OnResult<JSONObject> _then(final OnResult<Boolean> handler) {
        return new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, final Throwable error) {
                update(new OnResult<LeoRootObject>() {
                    @Override
                    public void result(LeoRootObject value, Throwable e) {
                        if (handler != null) handler.result(error == null, error);
                    }
                });
            }
        };
    }
}
