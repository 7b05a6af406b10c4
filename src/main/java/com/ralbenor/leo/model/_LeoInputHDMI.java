/*
 * Adds one autoSwitching value to the shared LeoInput data. It is read from JSON at construction,
 * on a full load or on a partial update, and a non-null "version" in any of these clears the
 * halfling flag.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInputHDMI extends LeoInput {
	
	/**
	 * isHalfling is applied after initFromJSON, so it overrides any clearing caused by "version".
	 */
	public _LeoInputHDMI(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoInputHDMI(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    public _LeoInputHDMI(String nodeName, String ussiURL, LeoProduct ussiProduct) {
        super(nodeName, ussiURL, ussiProduct);
        initAllRelationships();
    }

    public void loadDataFromJSON(JSONObject jsonObject) throws JSONException {
        super.loadDataFromJSON(jsonObject);
        initFromJSON(jsonObject, true);
    }

    public void updateDataFromJSON(JSONObject jsonObject) throws JSONException {
        super.updateDataFromJSON(jsonObject);
        initFromJSON(jsonObject, false);
    }

    private void initFromJSON(JSONObject jsonObject, boolean loadAllAttributes) throws JSONException {
    	if (jsonObject != null) { 
            if (loadAllAttributes || jsonObject.has("autoSwitching")) {
            	// An absent key on a full load gives 0. The int is narrowed to short, so
            	// out-of-range values wrap.
            	setAutoSwitching((short) jsonObject.optInt("autoSwitching", 0));
            }
        }
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    }
    
    private void initAllRelationships() {
    }

    //accessors
    
    private short _autoSwitching;
    	
    public short getAutoSwitching() {
        return _autoSwitching;
    }
    
    public void setAutoSwitching(short val) {
        _autoSwitching = val;
    }
    
}
