/*
 * Disk device type built from JSON or from a method, title and product. Its behaviour comes from
 * _LeoDisk, and LeoDevices uses this type to group disk rows by location.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoDisk;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoDisk extends _LeoDisk {

    public LeoDisk(JSONObject object, boolean descendants) throws JSONException {
        super(object, descendants);
    }

    public LeoDisk(JSONObject object) throws JSONException {
        super(object);
    }

    public LeoDisk(String method, String title, LeoProduct productItem) {
        super(method, title, productItem);
    }
}
