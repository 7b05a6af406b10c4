/*
 * Adds an AirPlay release string, read from the JSON key "release", to the fields LeoInput
 * handles. Superclass parsing runs first on every path, then initFromJSON sets the release. A full
 * load writes "" when the key is missing, while updateDataFromJSON keeps the old value.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInputAirplay extends LeoInput {


    private String        _airplayRelease;

    /**
     * loadChildren is applied last, overriding the halfling reset that a non-null "version" causes
     * in initFromJSON.
     */
    public _LeoInputAirplay(JSONObject json, boolean loadChildren) throws JSONException {
        super(json);
        initAllRelationships();
        initFromJSON(json, true);
        setHalfling(loadChildren);
    }

    public _LeoInputAirplay(JSONObject json) throws JSONException {
        this(json, true);
    }

    public _LeoInputAirplay(String path, String name, LeoProduct parent) {
        super(path, name, parent);
        initAllRelationships();
   }

    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
        initFromJSON(json, true);
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
        initFromJSON(json, false);
    }

    private void initFromJSON(JSONObject json, boolean complete) throws JSONException {
        if (json != null) {
            if (complete || json.has("release")) {
                setAirplayRelease(json.optString("release", ""));
            }

       }

        // Only a present, non-null version clears the halfling state.
        if (json != null && !json.isNull("version")) {
            setHalfling(false);
        }
    }

 
    public String getAirplayRelease() {
        return _airplayRelease;
    }
    public void setAirplayRelease(String newvalue) {
        _airplayRelease = newvalue;
    }

 

    private void initAllRelationships() {

     
    }

    private void initJSONRelationships(JSONObject json, boolean complete) {

     
    }
}
