/*
 * Holds request metadata read from JSON: two hash strings and a total count. Construction and
 * loadDataFromJSON overwrite all three, so absent keys become an empty string or 0, while
 * updateDataFromJSON changes only keys present in the object.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _RequestMeta extends LeoRootObject {

	private String _filterHash;
	/**
	 * Read with optLong, so counts beyond the int range are kept; a missing or unparsable value
	 * gives 0.
	 */
	private long _totalCount;
	private String _hostHash;

	public _RequestMeta(JSONObject jObj, boolean forcesHalfling) throws JSONException {
		super(jObj);
		initAllRelationships();
		initFromJSON(jObj, true);
		// This runs after initFromJSON, so forcesHalfling overrides any change the version check
		// made.
		setHalfling(forcesHalfling);
	}

	public _RequestMeta(JSONObject jObj) throws JSONException {
		this(jObj, true);
	}

	/**
	 * No JSON is read here, so the hashes stay null and the count stays 0.
	 */
	public _RequestMeta(String newId, String entityType, LeoProduct inLeoSource) {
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

	private void initFromJSON(JSONObject jObj, boolean replaceVals) throws JSONException {
		if (jObj != null) {
			if (replaceVals || jObj.has("filterHash"))
				setFilterHash(jObj.optString("filterHash", ""));
			if (replaceVals || jObj.has("hostHash"))
				setHostHash(jObj.optString("hostHash", ""));
			if (replaceVals || jObj.has("totalCount"))
				setTotalCount(jObj.optLong("totalCount", (long) 0));
		}

		// Only a non-null version value clears the halfling flag.
		if (jObj != null)
			if (!jObj.isNull("version")) {
				setHalfling(false);
			}
	}

	public String getFilterHash() {
		return _filterHash;
	}

	public void setFilterHash(String filterHash) {
		_filterHash = filterHash;
	}

	public String getHostHash() {
		return _hostHash;
	}

	public void setHostHash(String hostHash) {
		_hostHash = hostHash;
	}

	public long getTotalCount() {
		return _totalCount;
	}

	public void setTotalCount(long totalCount) {
		_totalCount = totalCount;
	}

	private void initAllRelationships() {
		
	}
	
	private void initJSONRelationships(JSONObject jObj, boolean replaceVals) {
		
	}
	
}
