/*
 * Holds a list of LeoInput children read from a "children" JSON array. Each element is passed with
 * this object's product item to _LeoObjectFactory.LeoInputFromJSON, and the result is appended. A
 * full load, or an update that carries "children", first replaces the list with a new empty one,
 * so new children never merge with earlier ones. An update without the key keeps the existing
 * list.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInputs extends LeoRootObject {
	
	public _LeoInputs(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoInputs(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    public _LeoInputs(String nodeName, String ussiURL, LeoProduct ussiProduct) {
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
		// Must run before the loop below, so the list is reset before new children are appended.
		initJSONRelationships(jsonObject, loadAllAttributes);
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("children");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object.
					// That stops the loop, and the children added before it stay in the list.
					JSONObject childJSONObject = jsonArray.getJSONObject(i);
					if (childJSONObject != null) {
						LeoInput _child = _LeoObjectFactory.LeoInputFromJSON(childJSONObject, getProductItem());
						addInputsItem(_child);
					}
				}
			}
    	}
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    	// && binds tighter than ||, so this reads as: a full load, or a non-null object that has
    	// the key.
    	if (loadAllAttributes || jsonObject != null && jsonObject.has("children")) {
 			_inputs = new ArrayList<LeoInput>();
 		}
    }
    
    private void initAllRelationships() {
    	_inputs = new ArrayList<LeoInput>();
    }

    //accessors
    
    public void addInputsItem(LeoInput item) {
        _inputs.add(item);
    }
    
    public boolean removeInputsItem(LeoInput item) {
		return _inputs.remove(item);
	}
	
	private List<LeoInput> _inputs;
	
	public List<LeoInput> getInputsList() {
		return _inputs;
	}

	public void setInputsList(List<LeoInput> theList) {
		_inputs = theList;
	}
    
    public LeoInput getInputsItem(int index) {
        LeoInput item = null;
        
        // Out-of-range indexes, including negative ones, return null instead of throwing.
        if (index >= 0 && index < _inputs.size()) {
            item = _inputs.get(index);
        }
            
        return item;
    }

}
