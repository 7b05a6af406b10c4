/*
 * Holds a quality string read from the "quality" JSON key. The JSON constructors and
 * loadDataFromJSON parse with the flag true, so a missing key sets the quality to the empty
 * string. updateDataFromJSON parses with false and leaves the quality untouched when the key is
 * absent.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoQobuz extends LeoUSSIObject {

	private String _quality;

	public _LeoQobuz(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		setHalfling(halfling);
	}
	
	public _LeoQobuz(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	/**
	 * Reads no JSON, so the quality stays null until setQuality is called.
	 */
	public _LeoQobuz(String name, String platformName, LeoProduct parent) {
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
			if(halfling || json.has("quality"))
			{
				setQuality(json.optString("quality", ""));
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
	
	public String getQuality() {
		return _quality;
	}

	public void setQuality(String quality) {
		this._quality = quality;
	}

}
