/*
 * Holds a log entry's message and type strings together with its own product reference, parsed
 * from JSON at construction, on a full load or on a partial update. getProductItem and
 * setProductItem are overridden to read and write a field in this class, and that field starts as
 * null.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoLog extends LeoRootObject {
	
	/**
	 * isHalfling is applied after parsing, so it overrides any clearing caused by "version".
	 */
	public _LeoLog(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoLog(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    public _LeoLog(String nodeName, String ussiURL, LeoProduct ussiProduct) {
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

    /**
     * Reads message and type; a non-null "version" also clears the halfling flag.
     */
    private void initFromJSON(JSONObject jsonObject, boolean loadAllAttributes) throws JSONException {
		initJSONRelationships(jsonObject, loadAllAttributes);
		if (jsonObject != null && (loadAllAttributes || jsonObject.has("message"))) {
			// isNull is true for both an explicit JSON null and a missing key. So a full load
			// without "message" sets null, not the empty string the sibling classes use.
			_message = jsonObject.isNull("message") ? null : jsonObject.getString("message");
		}
		if (jsonObject != null && (loadAllAttributes || jsonObject.has("type"))) {
			_type = jsonObject.isNull("type") ? null : jsonObject.getString("type");
		}
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    }
    
    /**
     * Starts with no product, so getProductItem returns null until setProductItem is called.
     */
    private void initAllRelationships() {
        _product = null;
    }

    //accessors
    
    private String _message;
    	
    public String getMessage() {
        return _message;
    }
    
    public void setMessage(String val) {
        _message = val;
    }
    
    private String _type;
    	
    public String getType() {
        return _type;
    }
    
    public void setType(String val) {
        _type = val;
    }
    
    private LeoProduct _product;
        
    /**
     * Reads only this class's _product field.
     */
    @Override
    public LeoProduct getProductItem() {
        return _product;
    }
    
    @Override
    public void setProductItem(LeoProduct item) {
        _product = item;
    }
    
}
