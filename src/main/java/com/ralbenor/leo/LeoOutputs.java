package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoOutputs;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoOutputs extends _LeoOutputs {

    public LeoOutputs(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoOutputs(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoOutputs(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoOutputs(LeoProduct product) {
        this("outputs", "Outputs", product);
    }

    /** Reads the outputs again; the room position is then getPosition(). */
    public void getRoomPosition(OnResult<Boolean> handler) {
        ensureComplete(handler, true);
    }

    public void setRoomPosition(int position) {
        getProductItem().putPath(getFetchPath() + "?position=" + position, null);
    }
}
