/*
 * Represents the product's digital output at "outputs/digital". Callers can watch it for changes,
 * test its connection bits, and switch DSD mode or the output itself on and off with PUT requests
 * that send 1 or 0.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoDigitalOutput;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoDigitalOutput extends _LeoDigitalOutput {

    private static final String TAG = LeoDigitalOutput.class.getSimpleName();


    public LeoDigitalOutput(JSONObject object, boolean descendants) throws JSONException {
        super(object, descendants);
    }

    public LeoDigitalOutput(JSONObject object) throws JSONException {
        super(object);
    }

    public LeoDigitalOutput(String method, String title, LeoProduct productItem) {
        super(method, title, productItem);
    }

    public LeoDigitalOutput(LeoProduct productItem)
    {
        this("outputs/digital", "Digital", productItem);
    }

    public void observe(final OnResult<LeoDigitalOutput> onUpdated) {
        // The listener reports this output object rather than the item it receives, so onUpdated
        // reads its fields from this object.
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject item, JSONObject json, Throwable error) {
                onUpdated.result(LeoDigitalOutput.this, error);
            }
        });
    }

    /**
     * Bit test that passes only when every bit of connection is set. With connections 6 (binary
     * 110), connection 2 gives 2 == 2, which is true. Connection 10 masks to 2, which is not 10,
     * so it is false.
     */
    public boolean hasConnection(Integer connection) {
        return (getConnections() & connection) == connection;
    }

    public void enableDsdMode(final boolean enable, final OnResult<Boolean> completionHandler) {
        String path = getFetchPath()  + "?dsdMode=" + (enable ? 1 : 0);
        getProductItem().putPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                if (completionHandler != null) {
                    // Success only means that no error came back; the reply body is not inspected.
                    completionHandler.result(error == null, error);
                }
            }
        });
    }

    public void setEnabled(boolean enabled, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?enabled=" + (enabled ? 1 : 0), ResultHandler.ifNonNull(handler));
    }
}
