/*
 * Models an import job's progress from JSON: files processed and total, a path, a source, a state
 * and a status code. The JSON constructors and loadDataFromJSON set every field, using 0 or "" for
 * missing keys. updateDataFromJSON touches only the keys present, so a message such as
 * {"filesProcessed": 12} moves that counter and keeps filesTotal. Superclass parsing runs before
 * this class reads its own keys.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoImport extends LeoUSSIObject {


    private long     _filesProcessed;

    private long     _filesTotal;

    private String        _path;

    private String        _source;

    private long     _state;

    private long     _statusCode;

    /**
     * loadChildren is applied after initFromJSON, so it decides the halfling state even when the
     * payload carried a version.
     */
    public _LeoImport(JSONObject json, boolean loadChildren) throws JSONException {
        super(json);
        initAllRelationships();
        initFromJSON(json, true);
        setHalfling(loadChildren);
    }

    public _LeoImport(JSONObject json) throws JSONException {
        this(json, true);
    }

    /**
     * The path given here goes only to the superclass; _path stays null until JSON or setPath
     * fills it.
     */
    public _LeoImport(String path, String name, LeoProduct parent) {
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
            if (complete || json.has("filesProcessed")) {
                // optLong returns 0 for a non-numeric value and, on a full load, for a missing
                // one, so a stored 0 does not prove the key was sent.
                setFilesProcessed(json.optLong("filesProcessed", 0));
            }

            if (complete || json.has("filesTotal")) {
                setFilesTotal(json.optLong("filesTotal", 0));
            }

            if (complete || json.has("path")) {
                setPath(json.optString("path", ""));
            }

            if (complete || json.has("source")) {
                setSource(json.optString("source", ""));
            }

            if (complete || json.has("state")) {
                setState(json.optLong("state", 0));
            }

            if (complete || json.has("statusCode")) {
                setStatusCode(json.optLong("statusCode", 0));
            }

        }

        // Only a present, non-null "version" clears the halfling state; a missing key and JSON
        // null both leave it alone.
        if (json != null && !json.isNull("version")) {
            setHalfling(false);
        }
    }

 
    public long getFilesProcessed() {
        return _filesProcessed;
    }
    public void setFilesProcessed(long newvalue) {
        _filesProcessed = newvalue;
    }

    public long getFilesTotal() {
        return _filesTotal;
    }
    public void setFilesTotal(long newvalue) {
        _filesTotal = newvalue;
    }

    public String getPath() {
        return _path;
    }
    public void setPath(String newvalue) {
        _path = newvalue;
    }

    public String getSource() {
        return _source;
    }
    public void setSource(String newvalue) {
        _source = newvalue;
    }

    public long getState() {
        return _state;
    }
    public void setState(long newvalue) {
        _state = newvalue;
    }

    public long getStatusCode() {
        return _statusCode;
    }
    public void setStatusCode(long newvalue) {
        _statusCode = newvalue;
    }

 

    private void initAllRelationships() {

     
    }

    private void initJSONRelationships(JSONObject json, boolean complete) {

     
    }
}
