/*
 * Models a DAB radio input on top of LeoInput: current item, genre, description, station, scan
 * progress and scan state, signal strength, state, a stereo flag and a total count. Every path
 * runs superclass parsing first and then initFromJSON. On a full load it writes every field, with
 * "", 0 or null for missing keys. On updateDataFromJSON it changes only the keys that appear.
 * scanState and totalCount are kept as int, the other numbers as short.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInputDAB extends LeoInput {


    private String        _current;

    private String        _description;

    private String        _genre;

    private short    _scanProgress;

    /**
     * An int rather than a short, so values above 32767 survive here, while the short fields would
     * wrap.
     */
    private int     _scanState;

    private short    _signalStrength;

    private short    _state;

    private String        _station;

    private Boolean  _stereo;

    private int     _totalCount;

    /**
     * loadChildren is applied last and overrides the halfling reset made for a non-null "version".
     */
    public _LeoInputDAB(JSONObject json, boolean loadChildren) throws JSONException {
        super(json);
        initAllRelationships();
        initFromJSON(json, true);
        setHalfling(loadChildren);
    }

    public _LeoInputDAB(JSONObject json) throws JSONException {
        this(json, true);
    }

    public _LeoInputDAB(String path, String name, LeoProduct parent) {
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
            if (complete || json.has("current")) {
                setCurrent(json.optString("current", ""));
            }

            if (complete || json.has("genre")) {
                setGenre(json.optString("genre", ""));
            }

            if (complete || json.has("description")) {
                setDescription(json.optString("description", ""));
            }

            if (complete || json.has("scanProgress")) {
                // optInt gives 0 for non-numeric values, and the short cast wraps anything past
                // 32767, so 32768 becomes -32768.
                setScanProgress((short)json.optInt("scanProgress", 0));
            }

            if (complete || json.has("scanState")) {
                setScanState(json.optInt("scanState", 0));
            }

            if (complete || json.has("signalStrength")) {
                setSignalStrength((short)json.optInt("signalStrength", 0));
            }


            if (complete || json.has("state")) {
                setState((short)json.optInt("state", 0));
            }

            if (complete || json.has("station")) {
                setStation(json.optString("station", ""));
            }

            if (complete || json.has("stereo")) {
                // Text or numeric 1 and 0 map directly, and other present values go through
                // optBoolean. null is kept only when a full load lacks the key, so hasStereo can
                // report unknown.
                String valStr = json.optString("stereo", "");
                if (valStr.equals("1")) {
                    setStereo(true);
                } else if (valStr.equals("0")) {
                    setStereo(false);
                } else if (json.has("stereo")) {
                    setStereo(json.optBoolean("stereo", false));
                } else {
                    setStereo(null);
                }
            }

            if (complete || json.has("totalCount")) {
                // Kept as an int with no cast, so a count of 40000 is stored unchanged.
                setTotalCount(json.optInt("totalCount", 0));
            }

        }

        // Only a present, non-null version clears the halfling state; a missing key and JSON null
        // both leave it alone.
        if (json != null && !json.isNull("version")) {
            setHalfling(false);
        }
    }

 
    public String getCurrent() {
        return _current;
    }
    public void setCurrent(String newvalue) {
        _current = newvalue;
    }

    public String getGenre() {
        return _genre;
    }
    public void setGenre(String newvalue) {
        _genre = newvalue;
    }

    public String getDescription() {
        return _description;
    }
    public void setDescription(String newvalue) {
        _description = newvalue;
    }

    public short getScanProgress() {
        return _scanProgress;
    }
    public void setScanProgress(short newvalue) {
        _scanProgress = newvalue;
    }

    public int getScanState() {
        return _scanState;
    }
    public void setScanState(int newvalue) {
        _scanState = newvalue;
    }

    public short getSignalStrength() {
        return _signalStrength;
    }
    public void setSignalStrength(short newvalue) {
        _signalStrength = newvalue;
    }

    public short getState() {
        return _state;
    }
    public void setState(short newvalue) {
        _state = newvalue;
    }

    public String getStation() {
        return _station;
    }
    public void setStation(String newvalue) {
        _station = newvalue;
    }

    public boolean isStereo() {return (_stereo == null) ? false : _stereo;}
    public void setStereo(Boolean newvalue) {
        _stereo = newvalue;
    }
    public boolean hasStereo() {return _stereo != null;}

    public int getTotalCount() {
        return _totalCount;
    }
    public void setTotalCount(int newvalue) {
        _totalCount = newvalue;
    }

 

    private void initAllRelationships() {

     
    }

    private void initJSONRelationships(JSONObject json, boolean complete) {

     
    }
}
