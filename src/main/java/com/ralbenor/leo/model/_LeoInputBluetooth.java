/*
 * Models a Bluetooth input: an alias, a connection state, a device list kept as one string, a
 * volume, a module type, and disabled and open flags. It extends LeoUSSIObject rather than
 * LeoInput, so it parses all of its own input fields. The JSON constructors and loadDataFromJSON
 * fill every field, with "" or 0 for missing keys. updateDataFromJSON changes only the keys
 * present. The flags stay null when a full load lacks them, which hasDisabled and hasOpen report.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInputBluetooth extends LeoUSSIObject {


    private String        _alias;

    private short    _btConnectState;

    private String        _btList;

    private short    _btVolume;

    private Boolean  _disabled;

    private Boolean  _open;

    private short    _moduleType;

    /**
     * loadChildren is applied after parsing and wins over the halfling reset done for a non-null
     * "version".
     */
    public _LeoInputBluetooth(JSONObject json, boolean loadChildren) throws JSONException {
        super(json);
        initAllRelationships();
        initFromJSON(json, true);
        setHalfling(loadChildren);
    }

    public _LeoInputBluetooth(JSONObject json) throws JSONException {
        this(json, true);
    }

    public _LeoInputBluetooth(String path, String name, LeoProduct parent) {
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

    /**
     * With complete true every field is written; with false, absent keys are skipped, so a partial
     * update such as {"btVolume": 12} changes the volume alone.
     */
    private void initFromJSON(JSONObject json, boolean complete) throws JSONException {
        if (json != null) {
            if (complete || json.has("alias")) {
                setAlias(json.optString("alias", ""));
            }

            if (complete || json.has("btConnectState")) {
                // The short cast keeps the low 16 bits of optInt's result, so 70000 becomes 4464.
                setBtConnectState((short)json.optInt("btConnectState", 0));
            }

            if (complete || json.has("btList")) {
                // Stored as the raw string, with no parsing of the list here.
                setBtList(json.optString("btList", ""));
            }

            if (complete || json.has("btVolume")) {
                setBtVolume((short)json.optInt("btVolume", 0));
            }

            if (complete || json.has("disabled")) {
                // Text or numeric 1 and 0 map directly; other present values go through
                // optBoolean, so both "false" and "maybe" give false. null is set only when a full
                // load lacks the key.
                String valStr = json.optString("disabled", "");
                if (valStr.equals("1")) {
                    setDisabled(true);
                } else if (valStr.equals("0")) {
                    setDisabled(false);
                } else if (json.has("disabled")) {
                    setDisabled(json.optBoolean("disabled", false));
                } else {
                    setDisabled(null);
                }
            }

            if (complete || json.has("open")) {
                String valStr = json.optString("open", "");
                if (valStr.equals("1")) {
                    setOpen(true);
                } else if (valStr.equals("0")) {
                    setOpen(false);
                } else if (json.has("open")) {
                    setOpen(json.optBoolean("open", false));
                } else {
                    setOpen(null);
                }
            }

            if (complete || json.has("moduleType")) {
                setModuleType((short)json.optInt("moduleType", 0));
            }

        }

        // A missing key and JSON null both count as null here, so only a real version value clears
        // the halfling state.
        if (json != null && !json.isNull("version")) {
            setHalfling(false);
        }
    }

 
    public String getAlias() {
        return _alias;
    }
    public void setAlias(String newvalue) {
        _alias = newvalue;
    }

    public short getBtConnectState() {
        return _btConnectState;
    }
    public void setBtConnectState(short newvalue) {
        _btConnectState = newvalue;
    }

    public String getBtList() {
        return _btList;
    }
    public void setBtList(String newvalue) {
        _btList = newvalue;
    }

    public short getBtVolume() {
        return _btVolume;
    }
    public void setBtVolume(short newvalue) {
        _btVolume = newvalue;
    }

    public boolean isDisabled() {return (_disabled == null) ? false : _disabled;}
    public void setDisabled(Boolean newvalue) {
        _disabled = newvalue;
    }
    public boolean hasDisabled() {return _disabled != null;}

    public boolean isOpen() {return (_open == null) ? false : _open;}
    public void setOpen(Boolean newvalue) {
        _open = newvalue;
    }
    public boolean hasOpen() {return _open != null;}

    public short getModuleType() {
        return _moduleType;
    }
    public void setModuleType(short newvalue) {
        _moduleType = newvalue;
    }

 

    private void initAllRelationships() {

     
    }

    private void initJSONRelationships(JSONObject json, boolean complete) {

     
    }
}
