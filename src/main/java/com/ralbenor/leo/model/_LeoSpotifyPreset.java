/*
 * Models a Spotify preset that adds no fields of its own; loading and updating delegate to the
 * superclass and then only clear the halfling flag when "version" is present and not null.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoSpotifyPreset extends LeoUSSIObject {
	/**
	 * setHalfling(isNotHalfling) runs after initFromJSON, so its argument wins over the "version"
	 * check; the one-argument constructor passes true.
	 */
	public _LeoSpotifyPreset(JSONObject data, boolean isNotHalfling) throws JSONException {
		super(data);
		initAllRelationships();
		initFromJSON(data, true);
		setHalfling(isNotHalfling);
	}
	
	public _LeoSpotifyPreset(JSONObject data) throws JSONException {
		this(data, true);
	}

	public _LeoSpotifyPreset(String ussi, String name, LeoProduct product) {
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
		if(data!=null && !data.isNull("version")) {
			setHalfling(false);
		}	
	}
	
	private void initAllRelationships() {
	}

	private void initJSONRelationships(JSONObject data, boolean isLoadFromJSON) {
		
	}
	
}
