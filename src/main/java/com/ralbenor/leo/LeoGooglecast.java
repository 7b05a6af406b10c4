package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoGooglecast;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoGooglecast extends _LeoGooglecast {

    public LeoGooglecast(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoGooglecast(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoGooglecast(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoGooglecast(LeoProduct product) {
        this("googlecast", "Googlecast", product);
    }

    public void setChromecastUsage(boolean usage, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?usage=" + (usage ? 1 : 0), ResultHandler.ifNonNull(handler));
    }

    public void setChromecastTerms(boolean terms, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?terms=" + (terms ? 1 : 0), ResultHandler.ifNonNull(handler));
    }
}
