/*
 * Holds update status read from a JSON object: current and new version strings for the app, rootfs
 * and uboot keys, stage progress, state codes and availability flags. The constructors and
 * loadDataFromJSON call initFromJSON with replaceVals true, so every key is written, and absent
 * keys get empty, zero, -1 or null values. updateDataFromJSON passes false, so only keys present
 * in the object change. getPercent derives progress from the stage fields, and
 * setShowUpdateAvailable overrides what getState and isUpdateAvailable report.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoUpdate extends LeoUSSIObject {

	private String _rootfsNew;
	/**
	 * Never read from JSON; once set through setShowUpdateAvailable it makes getState return 0 and
	 * isUpdateAvailable return true.
	 */
	private boolean _showUpdateAvailable;
	private int _stageProgress;
	private short _state;
	private String _updateSource;
	private String _rootfsCur;
	private int _stage;
	private String _updateDate;
	/**
	 * Tri-state: null means the key was absent on the last full load, which hasUpdateAvailable
	 * tells apart from an explicit false; _updateInstalled works the same way.
	 */
	private Boolean _updateAvailable;
	private String _updateDesc;
	private String _phase;
	private Boolean _updateInstalled;
	/**
	 * -1 means no stage count is known, so getPercent falls back to _percent; a full load without
	 * a stages key resets it to -1.
	 */
	private int _stages = -1;
	private String _updateType;
	private String _appNew;
	private short _statusCode;
	private String _appCur;
	private String _ubootNew;
	private String _ubootCur;
	private short _percent;

	/**
	 * initFromJSON may clear the halfling flag when a version is present, but
	 * setHalfling(forcesHalfling) runs after it, so the argument decides the final value.
	 */
	public _LeoUpdate(JSONObject jObj, boolean forcesHalfling) throws JSONException {
		super(jObj);
		initAllRelationships();
		initFromJSON(jObj, true);
		setHalfling(forcesHalfling);
	}

	/**
	 * Passes true, so objects built this way start as halflings whatever the JSON holds.
	 */
	public _LeoUpdate(JSONObject jObj) throws JSONException {
		this(jObj, true);
	}

	/**
	 * No JSON is read here, so every field keeps its Java default and _stages stays -1.
	 */
	public _LeoUpdate(String newId, String entityType, LeoProduct inLeoSource) {
		super(newId, entityType, inLeoSource);
		initAllRelationships();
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
	 * With replaceVals true every field is assigned, using defaults for absent keys; with false
	 * only keys the object has are touched, so a partial update leaves other fields as they were.
	 * A null object changes nothing.
	 */
	private void initFromJSON(JSONObject jObj, boolean replaceVals) throws JSONException {
		if (jObj != null) {
			if (replaceVals || jObj.has("appCur"))
				setAppCur(jObj.optString("appCur", ""));
			if (replaceVals || jObj.has("appNew"))
				setAppNew(jObj.optString("appNew", ""));
			if (replaceVals || jObj.has("percent") || jObj.has("stageProgress"))
				_percent = (short) jObj.optInt("percent", (short) jObj.optInt("stageProgress", 0));
			if (replaceVals || jObj.has("stage"))
				_stage = jObj.optInt("stage", 0);
			if (replaceVals || jObj.has("stages"))
				_stages = jObj.optInt("stages", -1);
			if (replaceVals || jObj.has("stageProgress"))
				_stageProgress = jObj.optInt("stageProgress", 0);
			if (replaceVals || jObj.has("rootfsCur"))
				setRootfsCur(jObj.optString("rootfsCur", ""));
			if (replaceVals || jObj.has("rootfsNew"))
				setRootfsNew(jObj.optString("rootfsNew", ""));
			if (replaceVals || jObj.has("state"))
				setState((short) jObj.optInt("state", 0));
			if (replaceVals || jObj.has("statusCode"))
				setStatusCode((short) jObj.optInt("statusCode", 0));
			if (replaceVals || jObj.has("ubootCur"))
				setUbootCur(jObj.optString("ubootCur", ""));
			if (replaceVals || jObj.has("ubootNew"))
				setUbootNew(jObj.optString("ubootNew", ""));
			if (replaceVals || jObj.has("updateAvailable")) {
				// The strings or numbers 1 and 0 map directly, and other values go through
				// optBoolean, which gives false for anything it cannot read as a boolean; null
				// results only when the key is absent during a full load.
				String updateAvailableVal = jObj.optString("updateAvailable", "");
				if (updateAvailableVal.equals("1")) {
					setUpdateAvailable(true);
				} else if (updateAvailableVal.equals("0")) {
					setUpdateAvailable(false);
				} else if (jObj.has("updateAvailable")) {
					setUpdateAvailable(jObj.optBoolean("updateAvailable", false));
				} else {
					setUpdateAvailable(null);
				}
			}
			if (replaceVals || jObj.has("updateDate"))
				setUpdateDate(jObj.optString("updateDate", ""));
			if (replaceVals || jObj.has("updateDesc"))
				setUpdateDesc(jObj.optString("updateDesc", ""));
			if (replaceVals || jObj.has("updateInstalled")) {
				String updateInstalledVal = jObj.optString("updateInstalled", "");
				if (updateInstalledVal.equals("1")) {
					setUpdateInstalled(true);
				} else if (updateInstalledVal.equals("0")) {
					setUpdateInstalled(false);
				} else if (jObj.has("updateInstalled")) {
					setUpdateInstalled(jObj.optBoolean("updateInstalled", false));
				} else {
					setUpdateInstalled(null);
				}
			}
			if (replaceVals || jObj.has("updateSource"))
				setUpdateSource(jObj.optString("updateSource", ""));
			if (replaceVals || jObj.has("updateType"))
				setUpdateType(jObj.optString("updateType", ""));
		}

		// isNull is true both for a missing key and for a JSON null, so only a real version value
		// clears the halfling flag.
		if (jObj != null)
			if (!jObj.isNull("version")) {
				setHalfling(false);
			}
	}

	public String getAppCur() {
		return _appCur;
	}

	public void setAppCur(String appCur) {
		_appCur = appCur;
	}

	public String getAppNew() {
		return _appNew;
	}

	public void setAppNew(String appNew) {
		_appNew = appNew;
	}

	/**
	 * With stages set, each stage is an equal share of 100 and stageProgress is a percentage of
	 * the current share. Example: 4 stages, stage 1, stageProgress 50 gives 25 + 12.5 = 37.5,
	 * rounded to 38. Zero stages gives 0, and a negative count returns the stored _percent.
	 */
	public int getPercent() {
		if (_stages == 0) {
			return 0;
		} else if (_stages > 0) {
			float thisStageVal = (float)100 / _stages;
			float thisProgress = ((float)_stageProgress / 100) * thisStageVal;
			float allProg = (thisStageVal * _stage) + thisProgress;
			return Math.round(allProg);
		} else {
			return _percent;
		}
	}

	public String getPhase() {
		return _phase;
	}

	public void setPhase(String phase) {
		_phase = phase;
	}

	public String getRootfsCur() {
		return _rootfsCur;
	}

	public void setRootfsCur(String rootfsCur) {
		_rootfsCur = rootfsCur;
	}

	public String getRootfsNew() {
		return _rootfsNew;
	}

	public void setRootfsNew(String rootfsNew) {
		_rootfsNew = rootfsNew;
	}

	/**
	 * Reports 0 while the show-update flag is set, hiding the stored state; setState still keeps
	 * the real value.
	 */
	public short getState() {
		if (_showUpdateAvailable == true) {
			return (short)0;
		} else {
			return _state;
		}
	}

	public void setState(short state) {
		_state = state;
	}

	public short getStatusCode() {
		return _statusCode;
	}

	public void setStatusCode(short statusCode) {
		_statusCode = statusCode;
	}

	public String getUbootCur() {
		return _ubootCur;
	}

	public void setUbootCur(String ubootCur) {
		_ubootCur = ubootCur;
	}

	public String getUbootNew() {
		return _ubootNew;
	}

	public void setUbootNew(String ubootNew) {
		_ubootNew = ubootNew;
	}

	/**
	 * True when the parsed flag is true or the show-update override is set; a null flag counts as
	 * false.
	 */
	public boolean isUpdateAvailable() {
		return (_updateAvailable != null && _updateAvailable) || _showUpdateAvailable;
	}

	public void setUpdateAvailable(Boolean updateAvailable) {
		_updateAvailable = updateAvailable;
	}

	/**
	 * Ignores the show-update override and reports only whether a parsed value exists.
	 */
	public boolean hasUpdateAvailable() {
		return _updateAvailable != null;
	}

	public String getUpdateDate() {
		return _updateDate;
	}

	public void setUpdateDate(String updateDate) {
		_updateDate = updateDate;
	}

	public String getUpdateDesc() {
		return _updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		_updateDesc = updateDesc;
	}

	public boolean isUpdateInstalled() {
		return _updateInstalled != null && _updateInstalled;
	}

	public void setUpdateInstalled(Boolean updateInstalled) {
		_updateInstalled = updateInstalled;
	}

	public boolean hasUpdateInstalled() {
		return _updateInstalled != null;
	}

	public String getUpdateSource() {
		return _updateSource;
	}

	public void setUpdateSource(String updateSource) {
		_updateSource = updateSource;
	}

	public String getUpdateType() {
		return _updateType;
	}

	public void setUpdateType(String updateType) {
		_updateType = updateType;
	}

	/**
	 * Kept out of JSON parsing, so loads and updates never reset it.
	 */
	public void setShowUpdateAvailable(boolean showUpdateAvailable) {
		_showUpdateAvailable = showUpdateAvailable;
	}	
	
	private void initAllRelationships() {
		
	}
	
	private void initJSONRelationships(JSONObject jObj, boolean replaceVals) {
		
	}
	
}
