package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoFavourite;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoFavourite extends _LeoFavourite {

    public LeoFavourite(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoFavourite(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoFavourite(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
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
