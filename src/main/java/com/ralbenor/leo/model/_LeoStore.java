/*
 * Models a store entry with a numeric "connected" value read from JSON and a LeoStores parent that
 * is set only through setParentItem. Full loads default a missing "connected" to 0 and updates
 * change it only when the key is present. Both paths clear the halfling flag when "version" is
 * present and not null.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoStores;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoStore extends LeoUSSIObject {
	private long _connected;
	private LeoStores _parent;
	
	/**
	 * The trailing setHalfling(isNotHalfling) overrides the "version" check; the one-argument
	 * constructor passes true.
	 */
	public _LeoStore(JSONObject data, boolean isNotHalfling) throws JSONException {
		super(data);
		initAllRelationships();
		initFromJSON(data, true);
		setHalfling(isNotHalfling);
	}
	
	public _LeoStore(JSONObject data) throws JSONException {
		this(data, true);
	}

	public _LeoStore(String ussi, String name, LeoProduct product) {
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
		if(data!=null) {
			if(isLoadFromJSON || data.has("connected")) {
				// Kept as a long rather than a boolean, so any number the payload sends is stored
				// as is.
				setConnected(data.optLong("connected", 0));
			}
		}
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
	
	public long getConnected() {
		return _connected;
	}
	
	public void setConnected(long connected) {
		_connected = connected;
	}
	
	public LeoStores getParentItem() {
		return _parent;
	}
	
	public void setParentItem(LeoStores parent) {
		_parent = parent;
	}
	
}
