/*
 * Models a country node read from JSON: an optional isPick flag, a list of LeoRegion children
 * built from the "children" array, and a parent LeoLocale that is set only from outside through
 * setParentItem. The constructors and loadDataFromJSON parse with isNew true, so absent keys reset
 * fields. updateDataFromJSON passes false, so only keys present in the update change state. A
 * non-null "version" key clears the halfling flag.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoLocale;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRegion;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoCountry extends LeoUSSIObject {
	
	/**
	 * Tri-state: null means no value was parsed; isPick reads null as false, and hasIsPick tells
	 * the cases apart.
	 */
	private Boolean _isPick;
	
	private List<LeoRegion> _children;
	private LeoLocale _parent;
	
	//Constructors
	public _LeoCountry(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		// Set after parsing, so in the constructor the explicit argument overrides any clearing
		// done by the version check.
		setHalfling(isHalfling);
	}
	
	public _LeoCountry(JSONObject jsonObject) throws JSONException {
		// Defaults to halfling true, unless a later load or update carries a version.
		this(jsonObject, true);
	}
	
	public _LeoCountry(String requestID, String uuid, LeoProduct productItem) {
		super(requestID, uuid, productItem);
		initAllRelationships();
	}
	
	//Override imperative functions in superclass
	@Override
	public void loadDataFromJSON(JSONObject jsonObject) throws JSONException {
		super.loadDataFromJSON(jsonObject);
		initFromJSON(jsonObject, true);
	}
	
	@Override
	public void updateDataFromJSON(JSONObject jsonObject) throws JSONException {
		super.updateDataFromJSON(jsonObject);
		initFromJSON(jsonObject, false);
	}
	
	//Init functions
	private void initFromJSON(JSONObject jsonObject, boolean isNew) throws JSONException {
		if (jsonObject != null) {
			// Example: {"isPick":"1"} gives true, {"isPick":true} falls through to optBoolean and
			// gives true, and a fresh parse with no isPick key stores null.
			if (isNew || jsonObject.has("isPick")) {
				String attributeValueString = jsonObject.optString("isPick", "");
				if (attributeValueString.equals("1")) {
					setIsPick(true);
				} else if (attributeValueString.equals("0")) {
					setIsPick(false);
				} else if (jsonObject.has("isPick")) {
					setIsPick(jsonObject.optBoolean("isPick", false));
				} else {
					setIsPick(null);
				}
			}
		}
		
		// Runs before the array is read, so a present "children" key replaces the old list rather
		// than appending to it, while an update without that key keeps the existing children.
		initJSONRelationships(jsonObject, isNew);
		if (jsonObject != null) {
		    JSONArray jsonArrayName = jsonObject.optJSONArray("children");
			if (jsonArrayName != null) {
				for (int index = 0; index < jsonArrayName.length(); index++) {
					JSONObject jsonChild = jsonArrayName.getJSONObject(index);
					if (jsonChild != null) {
						LeoRegion leoRegion = new LeoRegion(jsonChild);
						// Each region inherits this country's product item.
						leoRegion.setProductItem(getProductItem());
						addChildrenItem(leoRegion);
					}
				}
			}
		}
		
		if (jsonObject != null) {
			// isNull is true for an absent key and for a JSON null, so only a real version value
			// clears the halfling flag.
			if (!jsonObject.isNull("version")) {
				setHalfling(false);
			}
		}
	}
	
	private void initAllRelationships() {
		_children = new ArrayList<LeoRegion>();
		_parent = null;
	}
	
	private void initJSONRelationships(JSONObject jsonObject, boolean isNew) {
		if (isNew || (jsonObject != null && jsonObject.has("children"))) {
			_children = new ArrayList<LeoRegion>();
		}
	}
	
	//Data property accessors
	public boolean isPick() {
		return _isPick != null && _isPick;
	}
	
	public void setIsPick(Boolean value) {
		_isPick = value;
	}
	
	public boolean hasIsPick() {
		return _isPick != null;
	}
	
	//Relationship accessors
	//children
	public void addChildrenItem(LeoRegion _child) {
		_children.add(_child);
	}
	
	public boolean removeChildrenItem(LeoRegion _child) {
		return _children.remove(_child);
	}
	
	/**
	 * Returns the stored list itself, so changes made through it change this country's children.
	 */
	public List<LeoRegion> getChildrenList() {
		return _children;
	}
	
	public void setChildrenList(List<LeoRegion> _children) {
		this._children = _children;
	}
	
	public LeoRegion getChildrenItem(int index) {
		// Out-of-range indexes return null rather than throwing.
		if (index < 0 || index >= _children.size()) {
			return null;
		}
		return _children.get(index);
	}
	
	//parent
	public LeoLocale getParentItem() {
		return _parent;
	}
	
	public void setParentItem(LeoLocale _parent) {
		this._parent = _parent;
	}
	
}
