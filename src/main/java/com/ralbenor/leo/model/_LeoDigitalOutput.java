/*
 * Models a digital audio output read from JSON: two integer counters and two optional flags,
 * dsdMode and enabled, on top of the LeoOutput fields read by the superclass. The constructors and
 * loadDataFromJSON parse with isNew true, so absent keys reset fields to 0 or null.
 * updateDataFromJSON passes false and changes only keys present in the JSON. A non-null "version"
 * key clears the halfling flag.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoOutput;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoDigitalOutput extends LeoOutput {
	
	/**
	 * Tri-state Booleans: null means no value was parsed; the is methods read null as false, and
	 * the has methods tell the cases apart.
	 */
	private Boolean _dsdMode;
	private Boolean _enabled;
	/**
	 * Plain ints, so an absent key on a full parse stores 0, which cannot be told apart from a
	 * reported 0.
	 */
	private int _connectionEnables;
	private int _connections;
	
	//Constructors
	public _LeoDigitalOutput(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		// Applied after parsing, so during construction the caller's choice overrides the version
		// check.
		setHalfling(isHalfling);
	}
	
	public _LeoDigitalOutput(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
	
	public _LeoDigitalOutput(String requestID, String uuid, LeoProduct productItem) {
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
			if (isNew || jsonObject.has("connectionEnables")) {
				// optInt also returns 0 for a value that cannot be read as a number.
				setConnectionEnables(jsonObject.optInt("connectionEnables", 0));
			}
			if (isNew || jsonObject.has("connections")) {
				setConnections(jsonObject.optInt("connections", 0));
			}
			// Example: "1" sets true, "0" sets false, a JSON true goes through optBoolean and sets
			// true, and a full parse with no dsdMode key stores null.
			if (isNew || jsonObject.has("dsdMode")) {
				String attributeValueString = jsonObject.optString("dsdMode", "");
				if (attributeValueString.equals("1")) {
					setDsdMode(true);
				} else if (attributeValueString.equals("0")) {
					setDsdMode(false);
				} else if (jsonObject.has("dsdMode")) {
					setDsdMode(jsonObject.optBoolean("dsdMode", false));
				} else {
					setDsdMode(null);
				}
			}
			if (isNew || jsonObject.has("enabled")) {
				String attributeValueString = jsonObject.optString("enabled", "");
				if (attributeValueString.equals("1")) {
					setEnabled(true);
				} else if (attributeValueString.equals("0")) {
					setEnabled(false);
				} else if (jsonObject.has("enabled")) {
					setEnabled(jsonObject.optBoolean("enabled", false));
				} else {
					setEnabled(null);
				}
			}
		}
		
		if (jsonObject != null) {
			// Only a non-null version value marks the output as fully loaded.
			if (!jsonObject.isNull("version")) {
				setHalfling(false);
			}
		}
	}
	
	/**
	 * This type holds no lists, so there is nothing to create here.
	 */
	private void initAllRelationships() {
		
	}
	
	private void initJSONRelationships(JSONObject jsonObject, boolean isNew) {
		
	}
	
	//Data property accessors
	public int getConnectionEnables() {
		return _connectionEnables;
	}
	
	public void setConnectionEnables(int value) {
		_connectionEnables = value;
	}
	
	public int getConnections() {
		return _connections;
	}
	
	public void setConnections(int value) {
		_connections = value;
	}
	
	public boolean isDsdMode() {
		// Reads null as false, so callers that must know whether a value was reported check
		// hasDsdMode.
		return _dsdMode != null && _dsdMode;
	}
	
	public void setDsdMode(Boolean value) {
		_dsdMode = value;
	}
	
	public boolean hasDsdMode() {
		return _dsdMode != null;
	}
	
	public boolean isEnabled() {
		return _enabled != null && _enabled;
	}
	
	public void setEnabled(Boolean value) {
		_enabled = value;
	}
	
	public boolean hasEnabled() {
		return _enabled != null;
	}
	
}
