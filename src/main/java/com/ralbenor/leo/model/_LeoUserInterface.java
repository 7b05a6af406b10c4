/*
 * Holds display and light settings read from a JSON object. Four tri-state Boolean flags use null
 * for unknown, and three short values hold the light pattern, sleep brightness and theme.
 * Construction and loadDataFromJSON reset every key through initFromJSON, while updateDataFromJSON
 * changes only keys present in the incoming object. Each Boolean has an is-getter that treats null
 * as false and a has-getter that reports whether a value is known.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoUserInterface extends LeoUSSIObject {

	/**
	 * null means the value was not given on the last full load; the is-getter returns false for
	 * it, and the has-getter tells it apart from an explicit false.
	 */
	private Boolean _displayAutoOff;
	private Boolean _displayEnabled;
	private Boolean _displayTheme;
	private Boolean _lightActive;
	private short _lightPattern;
	private short _lightSleepBrightness;
	/**
	 * -1 is both the starting value and the value a full load writes when lightTheme is absent,
	 * which keeps it distinct from a parsed 0.
	 */
	private short _lightTheme = -1;

	/**
	 * No JSON is read here, so the flags stay null and lightTheme stays -1.
	 */
	public _LeoUserInterface(String newId, String entityType, LeoProduct inLeoSource){
		super(newId, entityType, inLeoSource);
		initAllRelationships();
		}
	
	//Constructor 1
	public _LeoUserInterface(JSONObject jObj, boolean forcesHalfling) throws JSONException {
		super(jObj);
		initAllRelationships();
		// The version check inside initFromJSON can clear the halfling flag, but the next line
		// sets it again from forcesHalfling.
		initFromJSON(jObj, true);
		setHalfling(forcesHalfling);
	}
	
 	//Constructor 2
	public _LeoUserInterface(JSONObject jObj) throws JSONException {
		// Passes true, so objects built from JSON alone start as halflings.
		this(jObj, true);
	}

	@Override
	public void loadDataFromJSON(JSONObject jObj) throws JSONException {
		super.loadDataFromJSON(jObj);
		initFromJSON(jObj, true);
	}

	@Override
	public void updateDataFromJSON(JSONObject jObj) throws JSONException {
		super.updateDataFromJSON(jObj);
		initFromJSON(jObj, false);
	}

	/**
	 * With replaceVals false, a key absent from the object leaves its field unchanged. With true,
	 * absent Booleans become null and absent numbers become 0, except lightTheme, which becomes
	 * -1.
	 */
	private void initFromJSON(JSONObject jObj, boolean replaceVals) throws JSONException {
		if(jObj != null){
			if (replaceVals || jObj.has("displayAutoOff")) {
				// The strings or numbers 1 and 0 map directly, and other values go through
				// optBoolean, which accepts true or false and falls back to false for anything
				// else.
				String displayAutoOffVal = jObj.optString("displayAutoOff", "");
				if (displayAutoOffVal.equals("1")) {
					setDisplayAutoOff(true);
				} else if (displayAutoOffVal.equals("0")) {
					setDisplayAutoOff(false);
				} else if (jObj.has("displayAutoOff")) {
					setDisplayAutoOff(jObj.optBoolean("displayAutoOff", false));
				} else {
					setDisplayAutoOff(null);
				}
			}
			if (replaceVals || jObj.has("displayEnabled")) {
				String displayEnabledVal = jObj.optString("displayEnabled", "");
				if (displayEnabledVal.equals("1")) {
					setDisplayEnabled(true);
				} else if (displayEnabledVal.equals("0")) {
					setDisplayEnabled(false);
				} else if (jObj.has("displayEnabled")) {
					setDisplayEnabled(jObj.optBoolean("displayEnabled", false));
				} else {
					setDisplayEnabled(null);
				}
			}
			if (replaceVals || jObj.has("displayTheme")) {
				String displayThemeVal = jObj.optString("displayTheme", "");
				if (displayThemeVal.equals("1")) {
					setDisplayTheme(true);
				} else if (displayThemeVal.equals("0")) {
					setDisplayTheme(false);
				} else if (jObj.has("displayTheme")) {
					setDisplayTheme(jObj.optBoolean("displayTheme", false));
				} else {
					setDisplayTheme(null);
				}
			}
			if (replaceVals || jObj.has("lightActive")) {
				String lightActiveVal = jObj.optString("lightActive", "");
				if (lightActiveVal.equals("1")) {
					setLightActive(true);
				} else if (lightActiveVal.equals("0")) {
					setLightActive(false);
				} else if (jObj.has("lightActive")) {
					setLightActive(jObj.optBoolean("lightActive", false));
				} else {
					setLightActive(null);
				}
			}
			// The short cast wraps values outside -32768 to 32767 instead of rejecting them.
			if (replaceVals || jObj.has("lightPattern"))
				setLightPattern((short) jObj.optInt("lightPattern", 0));
			if (replaceVals || jObj.has("lightSleepBrightness"))
				setLightSleepBrightness((short) jObj.optInt("lightSleepBrightness", 0));
			if (replaceVals || jObj.has("lightTheme"))
				setLightTheme((short) jObj.optInt("lightTheme", -1));
		}

		// Only a non-null version value clears the halfling flag; a missing or JSON-null version
		// leaves it as it was.
		if (jObj != null)
			if (!jObj.isNull("version")) {
				setHalfling(false);
			}
	}

	//!public
	public boolean isDisplayAutoOff() {
		return _displayAutoOff != null && _displayAutoOff;
		}

	//!public
	public void setDisplayAutoOff(Boolean displayAutoOff) {
		_displayAutoOff = displayAutoOff;
		}

	//!public
	public boolean hasDisplayAutoOff() {
		return _displayAutoOff != null;
		}

	//!public
	public boolean isDisplayEnabled() {
		return _displayEnabled != null && _displayEnabled;
		}

	//!public
	public void setDisplayEnabled(Boolean displayEnabled) {
		_displayEnabled = displayEnabled;
		}

	//!public
	public boolean hasDisplayEnabled() {
		return _displayEnabled != null;
		}

	//!public
	public boolean isDisplayTheme() {
		return _displayTheme != null && _displayTheme;
		}

	//!public
	public void setDisplayTheme(Boolean displayTheme) {
		_displayTheme = displayTheme;
		}

	//!public
	public boolean hasDisplayTheme() {
		return _displayTheme != null;
		}

	//!public
	public boolean isLightActive() {
		return _lightActive != null && _lightActive;
		}

	//!public
	public void setLightActive(Boolean lightActive) {
		_lightActive = lightActive;
		}

	//!public
	public boolean hasLightActive() {
		return _lightActive != null;
		}

	//!public
	public short getLightPattern() {
		return _lightPattern;
		}

	//!public
	public void setLightPattern(short lightPattern) {
		_lightPattern = lightPattern;
		}

	//!public
	public short getLightSleepBrightness() {
		return _lightSleepBrightness;
		}

	//!public
	public void setLightSleepBrightness(short lightSleepBrightness) {
		_lightSleepBrightness = lightSleepBrightness;
		}

	//!public
	public short getLightTheme() {
		return _lightTheme;
		}

	//!protected
	protected void setLightTheme(short lightTheme) {
		// This setter is protected, unlike the others, so code outside this package and its
		// subclasses can change lightTheme only through JSON loads.
		_lightTheme = lightTheme;
		}

	private void initAllRelationships() {

	}

	private void initJSONRelationships(JSONObject jObj, boolean replaceVals) {

	}

	}
