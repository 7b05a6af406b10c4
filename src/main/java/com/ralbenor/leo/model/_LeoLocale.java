/*
 * Holds country and region strings plus a list of LeoCountry children built from the "children"
 * JSON array. Each child is built directly from its JSON object and then given this object's
 * product item. The attributes are read before the child list is rebuilt. A full load, or an
 * update that carries "children", replaces the list, while other updates keep it.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoCountry;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoLocale extends LeoUSSIObject {
	
	/**
	 * isHalfling is applied last, so it overrides a "version" key seen during parsing.
	 */
	public _LeoLocale(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoLocale(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    public _LeoLocale(String nodeName, String ussiURL, LeoProduct ussiProduct) {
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
            if (loadAllAttributes || jsonObject.has("country")) {
            	// On a full load a missing key sets the empty string, not null.
            	setCountry(jsonObject.optString("country", ""));
            }
            if (loadAllAttributes || jsonObject.has("region")) {
            	setRegion(jsonObject.optString("region", ""));
            }
        }
		initJSONRelationships(jsonObject, loadAllAttributes);
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("children");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject childJSONObject = jsonArray.getJSONObject(i);
					if (childJSONObject != null) {
						LeoCountry _child = new LeoCountry(childJSONObject);
						// Each child receives the product item this object holds at parse time.
						_child.setProductItem(this.getProductItem());
						addChildrenItem(_child);
					}
				}
			}
    	}
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    	// True for a full load, or for a non-null object that has "children" (&& binds before ||);
    	// otherwise the existing list is kept.
    	if (loadAllAttributes || jsonObject != null && jsonObject.has("children")) {
 			_children = new ArrayList<LeoCountry>();
 		}
    }
    
    private void initAllRelationships() {
    	_children = new ArrayList<LeoCountry>();
    }

    //accessors
    
    private String _country;
    	
    public String getCountry() {
        return _country;
    }
    
    public void setCountry(String val) {
        _country = val;
    }
    
    private String _region;
    	
    public String getRegion() {
        return _region;
    }
    
    public void setRegion(String val) {
        _region = val;
    }
    
    public void addChildrenItem(LeoCountry item) {
        _children.add(item);
    }
    
    public boolean removeChildrenItem(LeoCountry item) {
		return _children.remove(item);
	}
	
	private List<LeoCountry> _children;
	
	public List<LeoCountry> getChildrenList() {
		return _children;
	}

	/**
	 * Replaces the list outright. The add, remove and index methods assume the list is non-null.
	 */
	public void setChildrenList(List<LeoCountry> theList) {
		_children = theList;
	}
    
    public LeoCountry getChildrenItem(int index) {
        LeoCountry item = null;
        
        // Returns null for any index outside 0..size-1.
        if (index >= 0 && index < _children.size()) {
            item = _children.get(index);
        }
            
        return item;
    }

}
