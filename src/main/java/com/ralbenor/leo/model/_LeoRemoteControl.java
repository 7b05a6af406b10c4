/*
 * Models a remote-control object holding two optional flags read from JSON, each kept as a
 * nullable Boolean so that "never received" can be told apart from false. Full loads re-read both
 * keys and reset a missing one to null, while updates touch only keys present in the payload. Both
 * paths end by clearing the halfling flag when "version" is present and not null.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoRemoteControl extends LeoUSSIObject {
	private Boolean _batteryLevel;
	private Boolean _motionDetectEnable;

	/**
	 * The final setHalfling overrides the "version" check in initFromJSON, so an object built with
	 * the one-argument constructor always ends with the flag true.
	 */
	public _LeoRemoteControl(JSONObject data, boolean isNotHalfling) throws JSONException {
		super(data);
		initAllRelationships();
		initFromJSON(data, true);
		setHalfling(isNotHalfling);
	}
	
	public _LeoRemoteControl(JSONObject data) throws JSONException {
		this(data, true);
	}

	public _LeoRemoteControl(String ussi, String name, LeoProduct product) {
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
			// Flags may arrive as "1"/"0" strings or as JSON booleans
			if(isLoadFromJSON || data.has("batteryLevel")) {
				String value = data.optString("batteryLevel", "");
				if(value.equals("1")) {
					setBatteryLevel(true);
				} else if(value.equals("0")) {
					setBatteryLevel(false);
				} else {
					// Any other present value, such as a JSON true, goes through optBoolean, which
					// falls back to false for values it cannot read as a boolean.
					if(data.has("batteryLevel")) {
						setBatteryLevel(data.optBoolean("batteryLevel", false));
					} else {
						setBatteryLevel(null);
					}
				}
			}
			if(isLoadFromJSON || data.has("motionDetectEnable")) {
				String value = data.optString("motionDetectEnable", "");
				if(value.equals("1")) {
					setMotionDetectEnable(true);
				} else if(value.equals("0")) {
					setMotionDetectEnable(false);
				} else {
					if(data.has("motionDetectEnable")) {
						setMotionDetectEnable(data.optBoolean("motionDetectEnable", false));
					} else {
						setMotionDetectEnable(null);
					}
				}
			}
		}
		if(data!=null && !data.isNull("version")) {
			setHalfling(false);
		}	
	}
	
	private void initAllRelationships() {
	}

	private void initJSONRelationships(JSONObject data, boolean isLoadFromJSON) {
		
	}
	
	/**
	 * Returns false both when the flag is false and when it was never set; use hasBatteryLevel to
	 * tell these apart.
	 */
	public boolean isBatteryLevel() {
		return _batteryLevel!=null && _batteryLevel;
	}
	
	public void setBatteryLevel(Boolean batteryLevel) {
		_batteryLevel = batteryLevel;
	}
	
	public boolean hasBatteryLevel() {
		return _batteryLevel!=null;
	}
		
	public boolean isMotionDetectEnable() {
		return _motionDetectEnable!=null && _motionDetectEnable;
	}
	
	public void setMotionDetectEnable(Boolean motionDetectEnable) {
		_motionDetectEnable = motionDetectEnable;
	}
	
	public boolean hasMotionDetectEnable() {
		return _motionDetectEnable!=null;
	}
		
}
