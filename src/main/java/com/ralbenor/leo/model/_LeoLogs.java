/*
 * Holds a list of LeoLog entries parsed from a "children" JSON array. Each element becomes a
 * LeoLog built from its JSON object and gets this object's product item before it is appended. A
 * full load, or an update that carries "children", starts from a new empty list, so entries
 * replace earlier ones instead of piling up. An update without the key leaves the list as it is.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoLog;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoLogs extends LeoRootObject {
	
	/**
	 * isHalfling is applied after parsing, so it overrides a "version" key.
	 */
	public _LeoLogs(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoLogs(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    public _LeoLogs(String nodeName, String ussiURL, LeoProduct ussiProduct) {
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
		// Runs first, so the reset list is in place before the loop appends to it.
		initJSONRelationships(jsonObject, loadAllAttributes);
		if (jsonObject != null) {
			// optJSONArray returns null when the key is absent or holds something other than an
			// array, so such input adds no entries.
			JSONArray jsonArray = jsonObject.optJSONArray("children");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject childJSONObject = jsonArray.getJSONObject(i);
					if (childJSONObject != null) {
						LeoLog _child = new LeoLog(childJSONObject);
						// The log gets the product item this object holds at parse time.
						_child.setProductItem(this.getProductItem());
						addLogsItem(_child);
					}
				}
			}
    	}
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    	if (loadAllAttributes || jsonObject != null && jsonObject.has("children")) {
 			_logs = new ArrayList<LeoLog>();
 		}
    }
    
    private void initAllRelationships() {
    	_logs = new ArrayList<LeoLog>();
    }

    //accessors
    
    public void addLogsItem(LeoLog item) {
        _logs.add(item);
    }
    
    public boolean removeLogsItem(LeoLog item) {
		return _logs.remove(item);
	}
	
	private List<LeoLog> _logs;
	
	public List<LeoLog> getLogsList() {
		return _logs;
	}

	public void setLogsList(List<LeoLog> theList) {
		_logs = theList;
	}
    
    public LeoLog getLogsItem(int index) {
        LeoLog item = null;
        
        // Out-of-range indexes return null instead of throwing an exception.
        if (index >= 0 && index < _logs.size()) {
            item = _logs.get(index);
        }
            
        return item;
    }

}
