package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoInputBluetooth;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputBluetooth extends _LeoInputBluetooth {

    public LeoInputBluetooth(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoInputBluetooth(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoInputBluetooth(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoInputBluetooth(LeoProduct product) {
        this("inputs/bluetooth", "Bluetooth", product);
    }
}
