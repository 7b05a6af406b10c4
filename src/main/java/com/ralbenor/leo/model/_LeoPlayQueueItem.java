/*
 * Holds a play queue item's server id and URI, read from JSON through one private initFromJSON.
 * The JSON constructors and loadDataFromJSON pass true, so a missing key resets its field to the
 * empty string. updateDataFromJSON passes false and changes only keys that are present. A non-null
 * "version" clears the halfling flag, but in the constructors setHalfling(halfling) runs last and
 * overrides that.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoPlayQueueItem extends LeoUSSIObject {

	private String _serverId;
	private String _uri;

	public _LeoPlayQueueItem(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		setHalfling(halfling);
	}
	
	public _LeoPlayQueueItem(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	public _LeoPlayQueueItem(String name, String platformName, LeoProduct parent) {
		super(name, platformName, parent);
		// No JSON is read here, so both strings stay null until their setters are called.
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
			if(halfling || json.has("serverId"))
			{
				setServerId(json.optString("serverId", ""));
			}
			if(halfling || json.has("uri"))
			{
				setUri(json.optString("uri", ""));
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
	
	public String getServerId() {
		return _serverId;
	}

	public void setServerId(String serverId) {
		this._serverId = serverId;
	}

	public String getUri() {
		return _uri;
	}

	public void setUri(String uri) {
		this._uri = uri;
	}

}
