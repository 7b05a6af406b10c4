package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoOptions extends _LeoOptions {

    public LeoOptions(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoOptions(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoOptions(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoOptions(LeoProduct product) {
        this("options", "Options", product);
    }

    public void setUPnPFriendlyName(String name, OnResult<Boolean> handler) {
        setOption("friendlyName", name, handler);
    }

    public void setInitialSetupComplete(boolean complete, OnResult<Boolean> handler) {
        setOption("initialSetupComplete", complete ? "1" : "0", handler);
    }

    public void setOption(String key, String value, OnResult<Boolean> handler) {
        try {
            getProductItem().putPath(getFetchPath() + "?" + key + "=" + java.net.URLEncoder.encode(value, "UTF-8"), ResultHandler.ifNonNull(handler));
        } catch (java.io.UnsupportedEncodingException e) {
            if (handler != null) handler.result(false, e);
        }
    }

    public void setInitialSetupComplete() {
        setInitialSetupComplete(true, null);
    }
}
