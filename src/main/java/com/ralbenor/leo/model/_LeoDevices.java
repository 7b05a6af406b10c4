/*
 * Holds a root-level collection of LeoDevice objects read from the JSON "children" array, each
 * built by _LeoObjectFactory with this object's product item. The constructors and
 * loadDataFromJSON rebuild the list, while updateDataFromJSON replaces it only when the JSON has a
 * "children" key. A non-null "version" key clears the halfling flag.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoDevices extends LeoRootObject {
	
	/**
	 * Filled from the JSON key "children", not "devices".
	 */
	private List<LeoDevice> _devices;
	
	//Constructors
	public _LeoDevices(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoDevices(JSONObject jsonObject) throws JSONException {
		// Defaults to halfling true unless a later load or update carries a version.
		this(jsonObject, true);
	}
	
	public _LeoDevices(String requestID, String uuid, LeoProduct productItem) {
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
		// Must run before the loop so that a rebuild discards the previous devices instead of
		// adding duplicates to them.
		initJSONRelationships(jsonObject, isNew);
		if (jsonObject != null) {
		    JSONArray jsonArrayName = jsonObject.optJSONArray("children");
			if (jsonArrayName != null) {
				for (int index = 0; index < jsonArrayName.length(); index++) {
					JSONObject jsonChild = jsonArrayName.getJSONObject(index);
					if (jsonChild != null) {
						// The factory builds each device and passes along this collection's
						// product item.
						addDevicesItem(_LeoObjectFactory.LeoDeviceFromJSON(jsonChild, getProductItem()));
					}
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
		_devices = new ArrayList<LeoDevice>();
	}
	
	private void initJSONRelationships(JSONObject jsonObject, boolean isNew) {
		if (isNew || (jsonObject != null && jsonObject.has("children"))) {
			_devices = new ArrayList<LeoDevice>();
		}
	}
	
	//Relationship accessors
	//devices
	public void addDevicesItem(LeoDevice _devices) {
		// The parameter shares the field's name, so this. is needed to reach the list.
		this._devices.add(_devices);
	}
	
	public boolean removeDevicesItem(LeoDevice _devices) {
		return this._devices.remove(_devices);
	}
	
	public List<LeoDevice> getDevicesList() {
		// Returns the stored list itself, so edits through it change this collection.
		return _devices;
	}
	
	public void setDevicesList(List<LeoDevice> _devices) {
		this._devices = _devices;
	}
	
	public LeoDevice getDevicesItem(int index) {
		// Out-of-range indexes return null rather than throwing.
		if (index < 0 || index >= _devices.size()) {
			return null;
		}
		return _devices.get(index);
	}
	
}
