package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAnalogueOutput;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAnalogueOutput extends _LeoAnalogueOutput {

    public LeoAnalogueOutput(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoAnalogueOutput(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoAnalogueOutput(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoAnalogueOutput(LeoProduct product) {
        this("outputs/analogue", "Analogue", product);
    }

    public void observe(final OnResult<LeoAnalogueOutput> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoAnalogueOutput.this, error);
            }
        });
    }

    public void setEnabled(boolean enabled, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?enabled=" + (enabled ? 1 : 0), ResultHandler.ifNonNull(handler));
    }

    /** Sets which of the output's connections are enabled (a bit each). */
    public void setConnectionsEnabled(int connections, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?connectionEnables=" + connections, ResultHandler.ifNonNull(handler));
    }
}
