/*
 * Reads a device capability report from JSON into twenty-eight boolean flags, each exposed through
 * a read-only accessor. The JSON constructors and both the load and update hooks first let the
 * superclass consume the object, then run initFromJSON, which rewrites every flag in one pass. No
 * flag has a setter, so after construction the flags change only through another call to
 * loadDataFromJSON or updateDataFromJSON. The identifier-based constructor leaves every flag at
 * the Java default of false until JSON is loaded.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoCapabilities extends LeoUSSIObject {
	
	/**
	 * Every flag is a plain boolean rather than a Boolean, so there is no "not reported" state: an
	 * absent key and an explicit "0" both read as false.
	 */
	private boolean supportsAlarms;
	private boolean supportsBackupLocal;
	private boolean supportsBackupNetwork;
	private boolean supportsDigitalOut;
	private boolean supportsDigitalOutDSD;
	private boolean supportsDigitalOutPCM;
	private boolean supportsFrontDisplay;
	private boolean supportsHeadphones;
	private boolean supportsInternetRadio;
	private boolean supportsLeoServer;
	private boolean supportsLighting;
	private boolean supportsLineOut;
	private boolean supportsLoudness;
	private boolean supportsLoudspeakers;
	private boolean supportsMusicStore;
	private boolean supportsNetworkShares;
	private boolean supportsNetworkStores;
	private boolean supportsPresets;
	private boolean supportsRemoteControl;
	private boolean supportsRipping;
	private boolean supportsRoomPosition;
	private boolean supportsSpotify;
	private boolean supportsStandby;
	private boolean supportsSystemAutomation;
	private boolean supportsTidal;
	private boolean supportsUPNPServer;
	private boolean supportsVolumeControl;
	private boolean supportsWifi;

	//Constructors
	public _LeoCapabilities(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		// The superclass takes the JSON before the flags are read; initFromJSON itself reads only
		// the supports keys.
		super(jsonObject);
		initFromJSON(jsonObject);
		// Applied last, so the caller's halfling choice stands whatever the JSON holds;
		// initFromJSON here never checks a version key to clear it.
		setHalfling(isHalfling);
	}

	/**
	 * Defaults the halfling flag to false, so a capabilities object built from JSON alone counts
	 * as complete.
	 */
	public _LeoCapabilities(JSONObject jsonObject) throws JSONException {
		this(jsonObject, false);
	}
	
	/**
	 * Builds an empty shell for a request; every flag stays false until loadDataFromJSON or
	 * updateDataFromJSON supplies data.
	 */
	public _LeoCapabilities(String requestID, String uuid, LeoProduct productItem) {
		super(requestID, uuid, productItem);
	}
	
	//Override imperative functions in superclass
	@Override
	public void loadDataFromJSON(JSONObject jsonObject) throws JSONException {
		super.loadDataFromJSON(jsonObject);
		initFromJSON(jsonObject);
	}

	@Override
	public void updateDataFromJSON(JSONObject jsonObject) throws JSONException {
		// initFromJSON does not skip absent keys, so an update re-reads every flag, and a key
		// missing from the update JSON resets its flag to false instead of keeping the earlier
		// value.
		super.updateDataFromJSON(jsonObject);
		initFromJSON(jsonObject);
	}

	//Init functions
	private void initFromJSON(JSONObject jsonObject) {
		// A null object is swapped for an empty one, so the pass below still runs and sets every
		// flag to false instead of throwing.
		if (jsonObject == null) jsonObject = new JSONObject();

		// optString returns the default "0" for a missing or null key, and only text exactly equal
		// to "1" yields true. Example: "1" gives true, while "0", "yes", an absent key, or a JSON
		// boolean true (read as the text "true") all give false.
		supportsAlarms = jsonObject.optString("supportsAlarms", "0").equals("1");
		supportsBackupLocal = jsonObject.optString("supportsBackupLocal", "0").equals("1");
		supportsBackupNetwork = jsonObject.optString("supportsBackupNetwork", "0").equals("1");
		supportsDigitalOut = jsonObject.optString("supportsDigitalOut", "0").equals("1");
		supportsDigitalOutDSD = jsonObject.optString("supportsDigitalOutDSD", "0").equals("1");
		supportsDigitalOutPCM = jsonObject.optString("supportsDigitalOutPCM", "0").equals("1");
		supportsFrontDisplay = jsonObject.optString("supportsFrontDisplay", "0").equals("1");
		supportsHeadphones = jsonObject.optString("supportsHeadphones", "0").equals("1");
		supportsInternetRadio = jsonObject.optString("supportsInternetRadio", "0").equals("1");
		supportsLeoServer = jsonObject.optString("supportsLeoServer", "0").equals("1");
		supportsLighting = jsonObject.optString("supportsLighting", "0").equals("1");
		supportsLineOut = jsonObject.optString("supportsLineOut", "0").equals("1");
		supportsLoudness = jsonObject.optString("supportsLoudness", "0").equals("1");
		supportsLoudspeakers = jsonObject.optString("supportsLoudspeakers", "0").equals("1");
		supportsMusicStore = jsonObject.optString("supportsMusicStore", "0").equals("1");
		supportsNetworkShares = jsonObject.optString("supportsNetworkShares", "0").equals("1");
		supportsNetworkStores = jsonObject.optString("supportsNetworkStores", "0").equals("1");
		supportsPresets = jsonObject.optString("supportsPresets", "0").equals("1");
		supportsRemoteControl = jsonObject.optString("supportsRemoteControl", "0").equals("1");
		supportsRipping = jsonObject.optString("supportsRipping", "0").equals("1");
		supportsRoomPosition = jsonObject.optString("supportsRoomPosition", "0").equals("1");
		supportsSpotify = jsonObject.optString("supportsSpotify", "0").equals("1");
		supportsStandby = jsonObject.optString("supportsStandby", "0").equals("1");
		supportsSystemAutomation = jsonObject.optString("supportsSystemAutomation", "0").equals("1");
		supportsTidal = jsonObject.optString("supportsTidal", "0").equals("1");
		supportsUPNPServer = jsonObject.optString("supportsUPNPServer", "0").equals("1");
		supportsVolumeControl = jsonObject.optString("supportsVolumeControl", "0").equals("1");
		supportsWifi = jsonObject.optString("supportsWifi", "0").equals("1");
	}

	// Data property accessors
	public boolean supportsAlarms() {
		return supportsAlarms;
	}

	public boolean supportsBackupLocal() {
		return supportsBackupLocal;
	}

	public boolean supportsBackupNetwork() {
		return supportsBackupNetwork;
	}

	public boolean supportsDigitalOut() {
		return supportsDigitalOut;
	}

	public boolean supportsDigitalOutDSD() {
		return supportsDigitalOutDSD;
	}

	public boolean supportsDigitalOutPCM() {
		return supportsDigitalOutPCM;
	}

	public boolean supportsFrontDisplay() {
		return supportsFrontDisplay;
	}

	public boolean supportsHeadphones() {
		return supportsHeadphones;
	}

	public boolean supportsInternetRadio() {
		return supportsInternetRadio;
	}

	public boolean supportsLeoServer() {
		return supportsLeoServer;
	}

	public boolean supportsLighting() {
		return supportsLighting;
	}

	public boolean supportsLineOut() {
		return supportsLineOut;
	}

	public boolean supportsLoudness() {
		return supportsLoudness;
	}

	public boolean supportsLoudspeakers() {
		return supportsLoudspeakers;
	}

	public boolean supportsMusicStore() {
		return supportsMusicStore;
	}

	public boolean supportsNetworkShares() {
		return supportsNetworkShares;
	}

	public boolean supportsNetworkStores() {
		return supportsNetworkStores;
	}

	public boolean supportsPresets() {
		return supportsPresets;
	}

	public boolean supportsRemoteControl() {
		return supportsRemoteControl;
	}

	public boolean supportsRipping() {
		return supportsRipping;
	}

	public boolean supportsRoomPosition() {
		return supportsRoomPosition;
	}

	public boolean supportsSpotify() {
		return supportsSpotify;
	}

	public boolean supportsStandby() {
		return supportsStandby;
	}

	public boolean supportsSystemAutomation() {
		return supportsSystemAutomation;
	}

	public boolean supportsTidal() {
		return supportsTidal;
	}

	public boolean supportsUPNPServer() {
		return supportsUPNPServer;
	}

	public boolean supportsVolumeControl() {
		return supportsVolumeControl;
	}

	public boolean supportsWifi() {
		return supportsWifi;
	}

}
