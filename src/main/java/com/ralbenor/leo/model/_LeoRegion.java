/*
 * Models a region object that adds no JSON fields of its own, plus a link to a LeoCountry parent.
 * The parent is set only through setParentItem and is never read from JSON. Loading and updating
 * first delegate to the superclass, then only check for a non-null "version" to clear the halfling
 * flag.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoCountry;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoRegion extends LeoUSSIObject {
	private LeoCountry _parent;
	
	/**
	 * Construction ends with setHalfling(isNotHalfling), which overrides whatever initFromJSON
	 * decided from "version"; the one-argument constructor passes true.
	 */
	public _LeoRegion(JSONObject data, boolean isNotHalfling) throws JSONException {
		super(data);
		initAllRelationships();
		initFromJSON(data, true);
		setHalfling(isNotHalfling);
	}
	
	public _LeoRegion(JSONObject data) throws JSONException {
		this(data, true);
	}

	public _LeoRegion(String ussi, String name, LeoProduct product) {
		super(ussi, name, product);
		initAllRelationships();
	}
	
	@Override
	public void loadDataFromJSON(JSONObject data) throws JSONException {
		super.loadDataFromJSON(data);
		initFromJSON(data, true);
	}
	
	@Override
	public void updateDataFromJSON(JSONObject data) throws JSONException {
		super.updateDataFromJSON(data);
		initFromJSON(data, false);
	}
	
	private void initFromJSON(JSONObject data, boolean isLoadFromJSON) throws JSONException {
		initJSONRelationships(data, isLoadFromJSON);
		if(data!=null && !data.isNull("version")) {
			setHalfling(false);
		}	
	}
	
	private void initAllRelationships() {
		_parent = null;
	}

	private void initJSONRelationships(JSONObject data, boolean isLoadFromJSON) {
		
	}
	
	public LeoCountry getParentItem() {
		return _parent;
	}
	
	public void setParentItem(LeoCountry parent) {
		_parent = parent;
	}
	
}
