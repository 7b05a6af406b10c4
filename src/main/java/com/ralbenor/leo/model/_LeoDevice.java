/*
 * Models a storage device read from JSON, with five text attributes and a list of LeoFileSystem
 * children built from the "children" array. The constructors and loadDataFromJSON parse with isNew
 * true, so an absent text key becomes "" and the child list is rebuilt. updateDataFromJSON passes
 * false, so only keys present in the JSON overwrite fields, and the children are replaced only
 * when a "children" key is present. A non-null "version" key clears the halfling flag.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoDevice extends LeoUSSIObject {
	
	private String _location;
	private String _model;
	private String _path;
	private String _serial;
	private String _vendor;
	
	/**
	 * Created by initAllRelationships in every constructor, so addChildrenItem can run even on the
	 * identifier-based shell that never parses JSON.
	 */
	private List<LeoFileSystem> _children;
	
	//Constructors
	public _LeoDevice(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		// Applied after parsing, so the caller's choice overrides the version check during
		// construction.
		setHalfling(isHalfling);
	}
	
	public _LeoDevice(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
	
	public _LeoDevice(String requestID, String uuid, LeoProduct productItem) {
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
			// With isNew false and no "location" key, the old value is kept; with isNew true it
			// becomes "". Example: an update {"model":"X"} changes only the model.
			if (isNew || jsonObject.has("location")) {
				setLocation(jsonObject.optString("location", ""));
			}
			if (isNew || jsonObject.has("model")) {
				setModel(jsonObject.optString("model", ""));
			}
			if (isNew || jsonObject.has("path")) {
				setPath(jsonObject.optString("path", ""));
			}
			if (isNew || jsonObject.has("serial")) {
				setSerial(jsonObject.optString("serial", ""));
			}
			if (isNew || jsonObject.has("vendor")) {
				setVendor(jsonObject.optString("vendor", ""));
			}
		}
		
		// Replaces the list before the loop when the list must be rebuilt, so the parsed children
		// are not appended to stale ones.
		initJSONRelationships(jsonObject, isNew);
		if (jsonObject != null) {
		    JSONArray jsonArrayName = jsonObject.optJSONArray("children");
			if (jsonArrayName != null) {
				for (int index = 0; index < jsonArrayName.length(); index++) {
					JSONObject jsonChild = jsonArrayName.getJSONObject(index);
					if (jsonChild != null) {
						LeoFileSystem leoFileSystem = new LeoFileSystem(jsonChild);
						// Each file system inherits this device's product item.
						leoFileSystem.setProductItem(getProductItem());
						addChildrenItem(leoFileSystem);
					}
				}
			}
		}
		
		if (jsonObject != null) {
			// Only a non-null version value marks the device as fully loaded.
			if (!jsonObject.isNull("version")) {
				setHalfling(false);
			}
		}
	}
	
	private void initAllRelationships() {
		_children = new ArrayList<LeoFileSystem>();
	}
	
	private void initJSONRelationships(JSONObject jsonObject, boolean isNew) {
		if (isNew || (jsonObject != null && jsonObject.has("children"))) {
			_children = new ArrayList<LeoFileSystem>();
		}
	}
	
	//Data property accessors
	public String getLocation() {
		return _location;
	}
	
	public void setLocation(String value) {
		_location = value;
	}
	
	public String getModel() {
		return _model;
	}
	
	public void setModel(String value) {
		_model = value;
	}
	
	public String getPath() {
		return _path;
	}
	
	public void setPath(String value) {
		_path = value;
	}
	
	public String getSerial() {
		return _serial;
	}
	
	public void setSerial(String value) {
		_serial = value;
	}
	
	public String getVendor() {
		return _vendor;
	}
	
	public void setVendor(String value) {
		_vendor = value;
	}
	
	//Relationship accessors
	//children
	public void addChildrenItem(LeoFileSystem _child) {
		_children.add(_child);
	}
	
	public boolean removeChildrenItem(LeoFileSystem _child) {
		return _children.remove(_child);
	}
	
	public List<LeoFileSystem> getChildrenList() {
		// Returns the stored list itself, not a copy.
		return _children;
	}
	
	public void setChildrenList(List<LeoFileSystem> _children) {
		this._children = _children;
	}
	
	public LeoFileSystem getChildrenItem(int index) {
		// Out-of-range indexes return null rather than throwing.
		if (index < 0 || index >= _children.size()) {
			return null;
		}
		return _children.get(index);
	}
	
}
