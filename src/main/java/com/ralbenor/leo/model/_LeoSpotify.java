/*
 * Models a Spotify service object with two string fields read from JSON, a login status and a
 * bitrate, both kept as received text. Full loads set a missing key to "" while updates change
 * only keys present. Either path clears the halfling flag when "version" is present and not null.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoSpotify extends LeoUSSIObject {
	private String _loggedInStatus;
	private String _spotifyBitrate;

	/**
	 * The last call, setHalfling(isNotHalfling), overrides the "version" check in initFromJSON;
	 * the one-argument constructor passes true.
	 */
	public _LeoSpotify(JSONObject data, boolean isNotHalfling) throws JSONException {
		super(data);
		initAllRelationships();
		initFromJSON(data, true);
		setHalfling(isNotHalfling);
	}
	
	public _LeoSpotify(JSONObject data) throws JSONException {
		this(data, true);
	}

	public _LeoSpotify(String ussi, String name, LeoProduct product) {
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
			if(isLoadFromJSON || data.has("loggedInStatus")) {
				setLoggedInStatus(data.optString("loggedInStatus", ""));
			}
			if(isLoadFromJSON || data.has("spotifyBitrate")) {
				// The bitrate stays a string; no numeric parsing happens here.
				setSpotifyBitrate(data.optString("spotifyBitrate", ""));
			}
		}
		if(data!=null && !data.isNull("version")) {
			setHalfling(false);
		}	
	}
	
	private void initAllRelationships() {
	}
	
	public String getLoggedInStatus() {
		return _loggedInStatus;
	}
	
	public void setLoggedInStatus(String loggedInStatus) {
		_loggedInStatus = loggedInStatus;
	}
		
	public String getSpotifyBitrate() {
		return _spotifyBitrate;
	}
	
	public void setSpotifyBitrate(String spotifyBitrate) {
		_spotifyBitrate = spotifyBitrate;
	}
		
}
