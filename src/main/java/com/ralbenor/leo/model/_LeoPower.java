/*
 * Holds power settings read from JSON: power mode, server mode, standby timeout and a state string
 * taken from the "system" key. The JSON constructors and loadDataFromJSON parse with the flag
 * true, giving each missing key its default. updateDataFromJSON parses with false and changes only
 * keys that are present. The fields are protected, so subclasses can read them directly.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoPower extends LeoUSSIObject {

	protected short _powerMode;
	protected Boolean _serverMode;
	protected short _standbyTimeout;
	protected String _state_;

	public _LeoPower(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		setHalfling(halfling);
	}
	
	public _LeoPower(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	public _LeoPower(String name, String platformName, LeoProduct parent) {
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
			if(halfling || json.has("powerMode"))
			{
				// optInt defaults to 0, and the cast to short wraps larger values: 40000 becomes
				// -25536.
				setPowerMode((short)json.optInt("powerMode", 0));
			}
			if(halfling || json.has("serverMode"))
			{
				// Tries the string form first: "1" gives true and "0" gives false. Any other value
				// goes to optBoolean when the key exists. A missing key, reached only on a full
				// load, stores null.
				String boolVal = json.optString("serverMode", "");
				if(boolVal.equals("1"))
				{
					setServerMode(true);
				}
				else
				{
					if(boolVal.equals("0"))
					{
						setServerMode(false);
					}
					else
					{
						if(json.has("serverMode"))
						{
							setServerMode(json.optBoolean("serverMode", false));
						}
						else
						{
							setServerMode(null);
						}
					}
					
				}
			}
			if(halfling || json.has("standbyTimeout"))
			{
				setStandbyTimeout((short)json.optInt("standbyTimeout", 0));
			}
			if(halfling || json.has("system"))
			{
				setState_(json.optString("system", ""));
			}
		}
		if(null != json && !json.isNull("version"))
		{
			setHalfling(false);
		}
	}

	private void initAllRelationships() {
	}
	
	public short getPowerMode() {
		return _powerMode;
	}

	public void setPowerMode(short powerMode) {
		this._powerMode = powerMode;
	}

	public boolean isServerMode() {
		// A null server mode, stored when the key was absent, reads as false.
		return _serverMode != null && _serverMode == true;
	}

	public void setServerMode(Boolean serverMode) {
		this._serverMode = serverMode;
	}

	public short getStandbyTimeout() {
		return _standbyTimeout;
	}

	public void setStandbyTimeout(short standbyTimeout) {
		this._standbyTimeout = standbyTimeout;
	}

	public String getState_() {
		return _state_;
	}

	public void setState_(String state_) {
		this._state_ = state_;
	}

}
