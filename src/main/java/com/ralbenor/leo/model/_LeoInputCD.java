/*
 * Models a CD input on top of LeoInput, with an action code, a device name, a current item, a
 * state and a total count. Superclass parsing runs first. initFromJSON then writes every field on
 * a full load, with "" or 0 for missing keys, or only the present keys on updateDataFromJSON. The
 * numeric fields are shorts cast from optInt.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInputCD extends LeoInput {


    private short    _action;

    private String        _cdDevice;

    private String        _current;

    private short    _state;

    private short    _totalCount;

    /**
     * The closing setHalfling(loadChildren) decides the halfling state, overriding the reset that
     * a non-null "version" triggers.
     */
    public _LeoInputCD(JSONObject json, boolean loadChildren) throws JSONException {
        super(json);
        initAllRelationships();
        initFromJSON(json, true);
        setHalfling(loadChildren);
    }

    public _LeoInputCD(JSONObject json) throws JSONException {
        this(json, true);
    }

    public _LeoInputCD(String path, String name, LeoProduct parent) {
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
            if (complete || json.has("action")) {
                setAction((short)json.optInt("action", 0));
            }

            // The JSON key "device" feeds the cdDevice field.
            if (complete || json.has("device")) {
                setCdDevice(json.optString("device", ""));
            }

            if (complete || json.has("current")) {
                setCurrent(json.optString("current", ""));
            }

            if (complete || json.has("state")) {
                setState((short)json.optInt("state", 0));
            }

            if (complete || json.has("totalCount")) {
                // Casting to short keeps the low 16 bits, so a totalCount of 32768 becomes -32768.
                setTotalCount((short)json.optInt("totalCount", 0));
            }

        }

        // Only a present, non-null version clears the halfling state.
        if (json != null && !json.isNull("version")) {
            setHalfling(false);
        }
    }

 
    public short getAction() {
        return _action;
    }
    public void setAction(short newvalue) {
        _action = newvalue;
    }

    public String getCdDevice() {
        return _cdDevice;
    }
    public void setCdDevice(String newvalue) {
        _cdDevice = newvalue;
    }

    public String getCurrent() {
        return _current;
    }
    public void setCurrent(String newvalue) {
        _current = newvalue;
    }

    public short getState() {
        return _state;
    }
    public void setState(short newvalue) {
        _state = newvalue;
    }

    public short getTotalCount() {
        return _totalCount;
    }
    public void setTotalCount(short newvalue) {
        _totalCount = newvalue;
    }

 

    private void initAllRelationships() {

     
    }

    private void initJSONRelationships(JSONObject json, boolean complete) {

     
    }
}
