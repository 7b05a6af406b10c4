/*
 * Adds a drive string and a short state code to LeoDevice, parsed from JSON. Full parses reset
 * drive to "" and state to 0 when a key is missing, while updateDataFromJSON changes only the keys
 * present; a non-null "version" clears halfling.
 */
package com.ralbenor.leo.model;

import androidx.annotation.CallSuper;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class _LeoCDRom extends LeoDevice {
    private String _drive;
    private short _state;

    /**
     * The halfling argument, applied last, overrides the version check in initFromJSON.
     */
    public _LeoCDRom(JSONObject jsonObject, boolean halfling) throws JSONException {
        super(jsonObject);
        initAllRelationships();
        initFromJSON(jsonObject, true);
        setHalfling(halfling);
    }

    public _LeoCDRom(JSONObject jsonObject) throws JSONException {
        this(jsonObject, true);
    }

    /**
     * Without JSON, drive stays null and state stays 0.
     */
    public _LeoCDRom(String objID, String objName, LeoProduct productItem) {
        super(objID, objName, productItem);
        initAllRelationships();
    }

    @Override
    @CallSuper
    public void loadDataFromJSON(JSONObject object) throws JSONException {
        super.loadDataFromJSON(object);
        initFromJSON(object, true);
    }

    @Override
    @CallSuper
    public void updateDataFromJSON(JSONObject object) throws JSONException {
        super.updateDataFromJSON(object);
        initFromJSON(object, false);
    }

    @CallSuper
    private void initFromJSON(JSONObject object, boolean full) throws JSONException {
        if (object != null) {
            if (full || object.has("drive")) {
                setDrive(object.optString("drive", ""));
            }
            if (full || object.has("state")) {
                // The narrowing cast keeps the low 16 bits; a missing or non-numeric value gives
                // 0.
                setState((short) object.optInt("state", 0));
            }
        }
        if ((object != null) && (!object.isNull("version"))) {
            setHalfling(false);
        }
    }


    public String getDrive() {
        return _drive;
    }


    public void setDrive(String drive) {
        _drive = drive;
    }




    public short getState() {
        return _state;
    }


    public void setState(short state) {
        _state = state;
    }



    @CallSuper
    private void initAllRelationships() {
    }

    @CallSuper
    private void initJSONRelationships(JSONObject object, boolean full) {
    }

}
