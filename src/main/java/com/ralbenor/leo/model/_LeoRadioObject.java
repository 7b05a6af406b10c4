/*
 * Extends a browse object with radio station details read from JSON: bit rate, comment, genre,
 * live flag, location, station id and station key. One private initFromJSON handles every path.
 * With the flag true, from the JSON constructors and loadDataFromJSON, each missing key resets its
 * field: text fields become the empty string and the live flag becomes null. With false, from
 * updateDataFromJSON, only keys that are present change. The live flag can be true, false or null,
 * and hasLive tells an absent value apart from false.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoBrowseObject;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoRadioObject extends LeoBrowseObject {

	private String _bitRate;
	private String _comment;
	private String _genre;
	private Boolean _live;
	private String _location;
	private String _stationId;
	private String _stationKey;

	public _LeoRadioObject(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		setHalfling(halfling);
	}
	
	public _LeoRadioObject(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	public _LeoRadioObject(String name, String platformName, LeoProduct parent) {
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
			if(halfling || json.has("bitRate"))
			{
				setBitRate(json.optString("bitRate", ""));
			}
			if(halfling || json.has("comment"))
			{
				setComment(json.optString("comment", ""));
			}
			if(halfling || json.has("genre"))
			{
				setGenre(json.optString("genre", ""));
			}
			if(halfling || json.has("live"))
			{
				// Accepts "1" and "0" first. Other values, such as a JSON true or the string
				// "true", go through optBoolean, which gives false for anything it cannot read as
				// a boolean.
				String boolVal = json.optString("live", "");
				if(boolVal.equals("1"))
				{
					setLive(true);
				}
				else
				{
					if(boolVal.equals("0"))
					{
						setLive(false);
					}
					else
					{
						if(json.has("live"))
						{
							setLive(json.optBoolean("live", false));
						}
						else
						{
							// Reached only on a full load with no "live" key, so hasLive then
							// returns false.
							setLive(null);
						}
					}
					
				}
			}
			if(halfling || json.has("location"))
			{
				setLocation(json.optString("location", ""));
			}
			if(halfling || json.has("stationId"))
			{
				setStationId(json.optString("stationId", ""));
			}
			if(halfling || json.has("stationKey"))
			{
				setStationKey(json.optString("stationKey", ""));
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
	
	public String getBitRate() {
		return _bitRate;
	}

	public void setBitRate(String bitRate) {
		this._bitRate = bitRate;
	}

	public String getComment() {
		return _comment;
	}

	public void setComment(String comment) {
		this._comment = comment;
	}

	public String getGenre() {
		return _genre;
	}

	public void setGenre(String genre) {
		this._genre = genre;
	}

	/**
	 * null reads as false here; call hasLive to learn whether a value was given at all.
	 */
	public boolean isLive() {
		return _live != null && _live == true;
	}

	public void setLive(Boolean live) {
		this._live = live;
	}

	public boolean hasLive() {
		return _live != null;
	}

	public String getLocation() {
		return _location;
	}

	public void setLocation(String location) {
		this._location = location;
	}

	public String getStationId() {
		return _stationId;
	}

	public void setStationId(String stationId) {
		this._stationId = stationId;
	}

	public String getStationKey() {
		return _stationKey;
	}

	public void setStationKey(String stationKey) {
		this._stationKey = stationKey;
	}

}
