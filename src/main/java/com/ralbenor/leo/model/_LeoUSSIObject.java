/*
 * Adds a favourite flag to LeoRootObject and hooks JSON loading so that a non-null "version" key
 * clears the halfling flag. The favourite flag is never read from JSON; it starts false and
 * changes only through setFavourite.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoUSSIObject extends LeoRootObject {

    private boolean _favourite;

    public _LeoUSSIObject(String type, String ussi, LeoProduct product) {
        super(type, ussi, product);
        initAllRelationships();
    }

    public _LeoUSSIObject(JSONObject data) throws JSONException {
        this(data, /* halfling: */ true);
    }

    public _LeoUSSIObject(JSONObject data, boolean halfling) throws JSONException {
        super(data);
        initAllRelationships();
        // The halfling argument is applied after initFromJSON, so it decides the flag even when
        // "version" was present.
        initFromJSON(data, /* replace: */ true);
        setHalfling(halfling);
    }

    public void loadDataFromJSON(JSONObject data) throws JSONException {
        super.loadDataFromJSON(data);
        initFromJSON(data, /* replace: */ true);
    }

    public void updateDataFromJSON(JSONObject data) throws JSONException {
        super.updateDataFromJSON(data);
        initFromJSON(data, /* replace: */ false);
    }

    /**
     * Loads and updates behave alike here: replace is ignored because no field is parsed.
     */
    private void initFromJSON(JSONObject data, boolean replace) throws JSONException {
        if ((data != null) && !data.isNull("version")) {
            setHalfling(false);
        }
    }

    private void initAllRelationships() {
    }

    private void initJSONRelationships(JSONObject data, boolean replace) {
    }

    public boolean isFavourite() {
        return _favourite;
    }

    public void setFavourite(boolean val) {
        _favourite = val;
    }
}
