/*
 * Holds a product's hardware type, identifier and two lists, one of LeoLog entries and one of
 * LeoRootObject entries. Parsing JSON reads none of these fields. initFromJSON only clears the
 * halfling flag when "version" is non-null, and the empty initJSONRelationships leaves both lists
 * as they are. The lists are created at construction and change only through the add, remove and
 * set methods. hardwareType and identifier stay null until their setters are called.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoLog;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoProduct extends LeoRootObject {

	private String _hardwareType;

	private String _identifier;

	private List<LeoLog> _log;
	private List<LeoRootObject> _object;

	public _LeoProduct(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		// Runs after initFromJSON, so the argument decides the flag even when "version" was
		// present.
		setHalfling(halfling);
	}
	
	public _LeoProduct(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	public _LeoProduct(String name, String platformName, LeoProduct parent) {
		super(name, platformName, parent);
		initAllRelationships();
	}
	
	@Override
	public void loadDataFromJSON(JSONObject json) throws JSONException
	{
		super.loadDataFromJSON(json);
		initFromJSON(json, true);
	}

	@Override
	public void updateDataFromJSON(JSONObject json) throws JSONException
	{
		super.updateDataFromJSON(json);
		initFromJSON(json, false);
	}

	private void initFromJSON(JSONObject json, boolean halfling) throws JSONException
	{
		initJSONRelationships(json, halfling);
		if(null != json && !json.isNull("version"))
		{
			setHalfling(false);
		}
	}

	private void initAllRelationships() {
		// Both lists are built only here in this class, so they are never null unless a setter is
		// given null.
		_log = new ArrayList<LeoLog>();
		_object = new ArrayList<LeoRootObject>();
	}
	
	private void initJSONRelationships(JSONObject json, boolean halfling)
	{
	}
	
	public String getHardwareType() {
		return _hardwareType;
	}

	public void setHardwareType(String hardwareType) {
		this._hardwareType = hardwareType;
	}

	public String getIdentifier() {
		return _identifier;
	}

	public void setIdentifier(String identifier) {
		this._identifier = identifier;
	}

	public void addLogItem(LeoLog item) {
		_log.add(item);
	}

	public boolean removeLogItem(LeoLog item) {
		return _log.remove(item);
	}

	/**
	 * Returns the backing list itself, so changes made by the caller alter the product's log.
	 */
	public List<LeoLog> getLogList() {
		return _log;
	}

	public void setLogList(List<LeoLog> log) {
		this._log = log;
	}

	public LeoLog getLogItem(int index) {
		LeoLog result = null;
		// Returns null for an index outside 0 to size minus one instead of throwing.
		if (index >= 0 && index < _log.size()) {
			result = _log.get(index);
		}
		return result;
	}

	public void addObjectItem(LeoRootObject item) {
		_object.add(item);
	}

	public boolean removeObjectItem(LeoRootObject item) {
		return _object.remove(item);
	}

	public List<LeoRootObject> getObjectList() {
		return _object;
	}

	public void setObjectList(List<LeoRootObject> object) {
		this._object = object;
	}

	public LeoRootObject getObjectItem(int index) {
		LeoRootObject result = null;
		// Same bounds rule as getLogItem: out-of-range indexes give null.
		if (index >= 0 && index < _object.size()) {
			result = _object.get(index);
		}
		return result;
	}

}
