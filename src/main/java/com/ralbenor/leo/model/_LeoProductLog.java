/*
 * Holds a product log's type string, read from the "type" JSON key. With the flag true, from the
 * JSON constructors and loadDataFromJSON, a missing key resets the type to the empty string. With
 * false, from updateDataFromJSON, the type changes only when the key is present. A non-null
 * "version" clears the halfling flag, which the constructors then set again from their argument.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoProductLog extends LeoRootObject {

	private String _type;

	public _LeoProductLog(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		setHalfling(halfling);
	}
	
	public _LeoProductLog(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	public _LeoProductLog(String name, String platformName, LeoProduct parent) {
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
		if(null != json)
		{
			if(halfling || json.has("type"))
			{
				setType(json.optString("type", ""));
			}
		}
		if(null != json && !json.isNull("version"))
		{
			setHalfling(false);
		}
	}

	private void initAllRelationships() {
	}
	
	private void initJSONRelationships(JSONObject json, boolean halfling)
	{
	}
	
	public String getType() {
		return _type;
	}

	public void setType(String type) {
		this._type = type;
	}

}
