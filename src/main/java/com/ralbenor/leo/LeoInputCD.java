package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoInputCD;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputCD extends _LeoInputCD {

    public LeoInputCD(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoInputCD(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoInputCD(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public void eject() {
        getProductItem().getPath(getFetchPath() + "?cmd=eject", null);
    }
}
