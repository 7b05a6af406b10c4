/*
 * Holds dateChecked and dateUpdated strings, three authority strings, a refresh state and a
 * user-edits flag, plus a list of LeoMetaSource children from the "children" JSON array.
 * Constructors and loadDataFromJSON do full loads, and updateDataFromJSON does a partial one, all
 * through initFromJSON. Each child is built from its own JSON object and given this object's
 * product item. A non-null "version" in the parsed object clears the halfling flag, but
 * constructors then apply their own isHalfling value.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoMetaSource;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoMetaCollection extends LeoUSSIObject {
	
	/**
	 * Parses fully, then sets isHalfling, so the argument decides the flag whatever "version"
	 * says.
	 */
	public _LeoMetaCollection(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	/**
	 * Passes true for isHalfling.
	 */
	public _LeoMetaCollection(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    /**
     * Creates the object without JSON. The child list is empty and every field holds its Java
     * default (null strings, 0, a null flag).
     */
    public _LeoMetaCollection(String nodeName, String ussiURL, LeoProduct ussiProduct) {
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
     * A full load sets every date and meta field, resetting absent ones; an update applies only
     * the keys present. A full load, or an update carrying "children", replaces the child list
     * rather than appending to it. A "children" value that is not an array leaves the list empty.
     */
    private void initFromJSON(JSONObject jsonObject, boolean loadAllAttributes) throws JSONException {
		// Must come before the loop, so a replaced list is in place before children are appended.
		// On a full load it resets the list even when the object is null.
		initJSONRelationships(jsonObject, loadAllAttributes);
		if (jsonObject != null) {
			if (loadAllAttributes || jsonObject.has("dateChecked")) {
				// Dates are kept as the raw strings from JSON, with no parsing or validation.
				setDateChecked(jsonObject.optString("dateChecked", ""));
			}
			if (loadAllAttributes || jsonObject.has("dateUpdated")) {
				setDateUpdated(jsonObject.optString("dateUpdated", ""));
			}
			if (loadAllAttributes || jsonObject.has("metaAuthority")) {
				setMetaAuthority(jsonObject.optString("metaAuthority", ""));
			}
			if (loadAllAttributes || jsonObject.has("metaDefaultAuthority")) {
				setMetaDefaultAuthority(jsonObject.optString("metaDefaultAuthority", ""));
			}
			if (loadAllAttributes || jsonObject.has("metaPreferredAuthority")) {
				setMetaPreferredAuthority(jsonObject.optString("metaPreferredAuthority", ""));
			}
			if (loadAllAttributes || jsonObject.has("metaRefreshState")) {
				// optInt gives 0 for a missing or unparsable value. The int is then narrowed to
				// short, so 40000 becomes -25536.
				setMetaRefreshState((short) jsonObject.optInt("metaRefreshState", 0));
			}
			// Accepts "1"/"0" strings or a JSON boolean; a load without the key leaves it unset.
			if (loadAllAttributes || jsonObject.has("metaUserEdits")) {
				// For example, the number 1 reads as "1" and sets true. JSON false reads as
				// "false", matches neither digit and reaches optBoolean, which returns false.
				String metaUserEdits = jsonObject.optString("metaUserEdits", "");
				if (metaUserEdits.equals("1")) {
					setMetaUserEdits(true);
				} else if (metaUserEdits.equals("0")) {
					setMetaUserEdits(false);
				} else if (jsonObject.has("metaUserEdits")) {
					setMetaUserEdits(jsonObject.optBoolean("metaUserEdits", false));
				} else {
					setMetaUserEdits(null);
				}
			}
			JSONArray jsonArray = jsonObject.optJSONArray("children");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// An element that is not a JSON object makes getJSONObject throw
					// JSONException. That ends the parse, and the children added before it stay in
					// the list.
					JSONObject childJSONObject = jsonArray.getJSONObject(i);
					if (childJSONObject != null) {
						LeoMetaSource _child = new LeoMetaSource(childJSONObject);
						// The child gets the product item this object holds at parse time.
						_child.setProductItem(this.getProductItem());
						addChildrenItem(_child);
					}
				}
			}
    	}
    	// Checked on updates too, but it only clears the flag and never sets it.
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    	if (loadAllAttributes || jsonObject != null && jsonObject.has("children")) {
 			_children = new ArrayList<LeoMetaSource>();
 		}
    }
    
    private void initAllRelationships() {
    	_children = new ArrayList<LeoMetaSource>();
    }

    //accessors
    
    private String _dateChecked;
    	
    public String getDateChecked() {
        return _dateChecked;
    }
    
    public void setDateChecked(String val) {
        _dateChecked = val;
    }
    
    private String _dateUpdated;
    	
    public String getDateUpdated() {
        return _dateUpdated;
    }
    
    public void setDateUpdated(String val) {
        _dateUpdated = val;
    }
    
    private String _metaAuthority;
    	
    public String getMetaAuthority() {
        return _metaAuthority;
    }
    
    public void setMetaAuthority(String val) {
        _metaAuthority = val;
    }
    
    private String _metaDefaultAuthority;
    	
    public String getMetaDefaultAuthority() {
        return _metaDefaultAuthority;
    }
    
    public void setMetaDefaultAuthority(String val) {
        _metaDefaultAuthority = val;
    }
    
    private String _metaPreferredAuthority;
    	
    public String getMetaPreferredAuthority() {
        return _metaPreferredAuthority;
    }
    
    public void setMetaPreferredAuthority(String val) {
        _metaPreferredAuthority = val;
    }
    
    private short _metaRefreshState;
    	
    public short getMetaRefreshState() {
        return _metaRefreshState;
    }
    
    public void setMetaRefreshState(short val) {
        _metaRefreshState = val;
    }
    
    private Boolean _metaUserEdits;
    	
    public boolean isMetaUserEdits() {
        // An unset flag reads as false; hasMetaUserEdits tells unset from false.
        return (_metaUserEdits != null && _metaUserEdits);
    }
    
    public void setMetaUserEdits(Boolean val) {
        _metaUserEdits = val;
    }

    public boolean hasMetaUserEdits() {
        return _metaUserEdits != null;
    }
    
    public void addChildrenItem(LeoMetaSource item) {
        _children.add(item);
    }
    
    public boolean removeChildrenItem(LeoMetaSource item) {
		return _children.remove(item);
	}
	
	private List<LeoMetaSource> _children;
	
	public List<LeoMetaSource> getChildrenList() {
		return _children;
	}

	/**
	 * Replaces the list reference. The add, remove and index methods assume it is non-null.
	 */
	public void setChildrenList(List<LeoMetaSource> theList) {
		_children = theList;
	}
    
    public LeoMetaSource getChildrenItem(int index) {
        LeoMetaSource item = null;
        
        // Returns null for negative or too-large indexes instead of throwing.
        if (index >= 0 && index < _children.size()) {
            item = _children.get(index);
        }
            
        return item;
    }

}
