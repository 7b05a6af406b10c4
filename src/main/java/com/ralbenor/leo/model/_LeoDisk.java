/*
 * Models a disk as a LeoDevice with a capacity, an optional writeable flag and a state code. The
 * JSON constructors and hooks first let the superclass read its own fields, then read capacity and
 * writeable here. Full parses reset absent keys to 0 or null, while updates change only the keys
 * present. The state code is never read from JSON and changes only through setState.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoDisk extends LeoDevice {
	
	private Boolean _writeable;
	private long _capacity;
	/**
	 * Not parsed in initFromJSON, so it stays 0 unless setState is called.
	 */
	private short _state;
	
	//Constructors
	public _LeoDisk(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		// Set after parsing, so the caller's choice overrides the version check during
		// construction.
		setHalfling(isHalfling);
	}
	
	public _LeoDisk(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
	
	public _LeoDisk(String requestID, String uuid, LeoProduct productItem) {
		super(requestID, uuid, productItem);
		initAllRelationships();
	}
	
	//Override imperative functions in superclass
	@Override
	public void loadDataFromJSON(JSONObject jsonObject) throws JSONException {
		// Passes isNew true, so a disk JSON without capacity resets it to 0 and one without
		// writeable resets it to null.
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
			if (isNew || jsonObject.has("capacity")) {
				// optLong keeps capacities beyond the int range; a missing key on a full parse
				// gives 0.
				setCapacity(jsonObject.optLong("capacity", 0));
			}
			if (isNew || jsonObject.has("writeable")) {
				// Example: "1" gives true, "0" gives false, a JSON false goes through optBoolean
				// and gives false, and a full parse with no key stores null.
				String attributeValueString = jsonObject.optString("writeable", "");
				if (attributeValueString.equals("1")) {
					setWriteable(true);
				} else if (attributeValueString.equals("0")) {
					setWriteable(false);
				} else if (jsonObject.has("writeable")) {
					setWriteable(jsonObject.optBoolean("writeable", false));
				} else {
					setWriteable(null);
				}
			}
		}
		
		if (jsonObject != null) {
			if (!jsonObject.isNull("version")) {
				setHalfling(false);
			}
		}
	}
	
	private void initAllRelationships() {
		
	}
	
	private void initJSONRelationships(JSONObject jsonObject, boolean isNew) {
		
	}
	
	//Data property accessors
	public long getCapacity() {
		return _capacity;
	}
	
	public void setCapacity(long value) {
		_capacity = value;
	}
	
	public short getState() {
		return _state;
	}
	
	public void setState(short value) {
		_state = value;
	}
	
	/**
	 * Overrides the superclass answer with this disk's own flag, reading null as false.
	 */
	@Override
	public boolean isWriteable() {
		return _writeable != null && _writeable;
	}
	
	public void setWriteable(Boolean value) {
		_writeable = value;
	}
	
	public boolean hasWriteable() {
		return _writeable != null;
	}
	
}
