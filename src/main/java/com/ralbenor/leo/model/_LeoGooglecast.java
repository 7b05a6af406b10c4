/*
 * Holds a revision string and two tri-state flags, terms and usage, read from JSON. The JSON
 * constructors and loadDataFromJSON read every key and fill absent ones with "" or null.
 * updateDataFromJSON changes only the keys present in the payload. Each route runs the superclass
 * parsing first and then the private initFromJSON. The flags stay null until set, so isTerms and
 * isUsage answer false for unknown, while hasTerms and hasUsage tell unknown apart from false.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoGooglecast extends LeoUSSIObject {


    private String        _revision;

    private Boolean  _terms;

    private Boolean  _usage;

    /**
     * The final setHalfling(loadChildren) runs after parsing, so it overrides the halfling reset
     * that initFromJSON makes when a non-null "version" is present.
     */
    public _LeoGooglecast(JSONObject json, boolean loadChildren) throws JSONException {
        super(json);
        initAllRelationships();
        initFromJSON(json, true);
        setHalfling(loadChildren);
    }

    public _LeoGooglecast(JSONObject json) throws JSONException {
        this(json, true);
    }

    public _LeoGooglecast(String path, String name, LeoProduct parent) {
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
     * With complete true every field is written, and absent keys give "" or null; with false,
     * absent keys are skipped so a partial update leaves those fields as they were.
     */
    private void initFromJSON(JSONObject json, boolean complete) throws JSONException {
        if (json != null) {
            if (complete || json.has("revision")) {
                setRevision(json.optString("revision", ""));
            }

            if (complete || json.has("terms")) {
                // Text or numeric 1 and 0 are mapped first; any other present value goes through
                // optBoolean, so "terms": true gives true and "terms": "yes" gives false.
                String valStr = json.optString("terms", "");
                if (valStr.equals("1")) {
                    setTerms(true);
                } else if (valStr.equals("0")) {
                    setTerms(false);
                } else if (json.has("terms")) {
                    setTerms(json.optBoolean("terms", false));
                } else {
                    setTerms(null);
                }
            }

            if (complete || json.has("usage")) {
                String valStr = json.optString("usage", "");
                if (valStr.equals("1")) {
                    setUsage(true);
                } else if (valStr.equals("0")) {
                    setUsage(false);
                } else if (json.has("usage")) {
                    setUsage(json.optBoolean("usage", false));
                } else {
                    setUsage(null);
                }
            }

        }

        // isNull is true both for a missing key and for JSON null, so only a real version value
        // clears the halfling state.
        if (json != null && !json.isNull("version")) {
            setHalfling(false);
        }
    }

 
    public String getRevision() {
        return _revision;
    }
    public void setRevision(String newvalue) {
        _revision = newvalue;
    }

    public boolean isTerms() {return (_terms == null) ? false : _terms;}
    public void setTerms(Boolean newvalue) {
        _terms = newvalue;
    }
    public boolean hasTerms() {return _terms != null;}

    public boolean isUsage() {return (_usage == null) ? false : _usage;}
    public void setUsage(Boolean newvalue) {
        _usage = newvalue;
    }
    public boolean hasUsage() {return _usage != null;}

 

    private void initAllRelationships() {

     
    }

    private void initJSONRelationships(JSONObject json, boolean complete) {

     
    }
}
