package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoOutputs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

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

    /** Sends the loudness switch to the product (the Boolean setter only keeps the value read). */
    public void setLoudnessEnabled(boolean enabled) {
        super.setLoudnessEnabled(enabled);
        getProductItem().putPath(getFetchPath() + "?loudnessEnabled=" + (enabled ? 1 : 0), null);
    }

    /** Reads the outputs again and makes each one complete; on failure the handler gets a null list. */
    public void getOutputs(final OnListResult<LeoOutput> resultHandler) {
        getProductItem().getPath(getFetchPath(), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                if (error != null) {
                    resultHandler.result(null, 0, 0, error);
                    return;
                }
                try {
                    loadDataFromJSON(object);
                } catch (JSONException e) {
                    resultHandler.result(null, 0, 0, e);
                    return;
                }
                new EnsureListCompleteTask<LeoOutput>(new OnListResult<LeoOutput>() {
                    @Override
                    public void result(List<LeoOutput> items, int fromIndex, int count, Throwable error) {
                        resultHandler.result(error != null ? null : items, fromIndex, count, error);
                    }
                }).execute(getOutputsList());
            }
        });
    }
}
