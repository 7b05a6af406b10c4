package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoFavourite;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoFavourite extends _LeoFavourite {

    public LeoFavourite(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
        _description = json.optString("description", null);
    }

    public LeoFavourite(JSONObject json) throws JSONException {
        this(json, true);
    }

    public LeoFavourite(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    private String _description;

    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
        _description = json.optString("description", null);
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
        if (json.has("description")) _description = json.optString("description", null);
    }

    /** The favourite's own description (e.g. a station's), or null. */
    public String getDescription() {
        return _description;
    }

    private boolean _isClass(String prefix) {
        String favouriteClass = getFavouriteClass();
        return favouriteClass != null && favouriteClass.startsWith(prefix);
    }

    public boolean isAlbum() { return _isClass("object.album"); }
    public boolean isArtist() { return _isClass("object.artist"); }
    public boolean isTrack() { return _isClass("object.track"); }
    public boolean isRadio() { return _isClass("object.stream.radio"); }
    public boolean isFm() { return _isClass("object.stream.fm"); }
    public boolean isDab() { return _isClass("object.stream.dab"); }
    public boolean isSpotify() { return _isClass("object.spotifyPreset"); }

    /** A radio favourite from before favourites could play themselves (version 1.4.0). */
    public boolean isOldRadioPreset() {
        return isRadio() && compareVersion("1.4.0") < 0;
    }

    /** The object this favourite stands for, typed by its favourite class. */
    public LeoUSSIObject getObject() {
        String ussi = getFavouriteUssi();
        if (ussi == null || ussi.isEmpty()) return null;
        Class<? extends LeoUSSIObject> type = isAlbum() ? LeoAlbum.class : isArtist() ? LeoArtist.class
                : isTrack() ? LeoTrack.class : _isClass("object.playlist") ? LeoPlaylist.class
                : _isClass("object.stream") ? LeoRadioObject.class : LeoUSSIObject.class;
        try {
            JSONObject json = new JSONObject().put("ussi", ussi).put("name", getName()).put("class", getFavouriteClass());
            if (getStationKey() != null) json.put("stationKey", getStationKey());
            return createOrReturnObject(type, json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Plays the favourite on the product. */
    public void play(final OnResult<Object> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=play", new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (handler != null) handler.result(error == null ? LeoFavourite.this : null, error);
            }
        });
    }

    public void removePreset() {
        setPreset(0);
    }

    public boolean isPreset() {
        return getPresetID() > 0;
    }

    /** Makes this favourite the next free preset. */
    public void setPreset() {
        _command(getFetchPath() + "?cmd=assign&presetsAuto=last");
    }

    /** Makes this favourite the given preset, or no preset for 0. */
    public void setPreset(int presetId) {
        _command(getFetchPath() + (presetId > 0 ? "?cmd=assign&presetID=" + presetId : "?cmd=deassign"));
    }

    private void _command(String path) {
        getProductItem().getPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                getProductItem().FAVOURITES._changed(error, null);
            }
        });
    }
}
