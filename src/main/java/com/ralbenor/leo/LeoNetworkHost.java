/*
 * Reads the network host settings from the absolute "/network" path and loads the response into
 * this model, returning the raw JSON to the caller.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoNetworkHost;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoNetworkHost extends _LeoNetworkHost {
    public LeoNetworkHost(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }
    public LeoNetworkHost(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoNetworkHost(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }

    public LeoNetworkHost(LeoProduct product) {
        super("/network", "", product);
    }


    public void get(final LeoRootObject.OnResult<JSONObject> resultHandler) {
        this.getProductItem().getPath("/network", new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {

                // The response is loaded into this object only when the request succeeded. A parse
                // failure replaces the error, but the raw value is still passed on.
                if (error == null) {
                    try {
                        loadDataFromJSON(value);
                    } catch(JSONException e) {
                        error = e;
                    }
                }

                resultHandler.result(value, error);
            }
        });
    }
}
