/*
 * Models one track of a rip job: correction and read-error counts, duration, position index,
 * progress and two numeric codes read from JSON, plus a LeoRipMonitor parent reference. Full loads
 * assign every field, defaulting missing keys to 0, while updates change only keys present. The
 * parent is never read from JSON and is null until setParentItem is called.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRipMonitor;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoRipTrack extends LeoUSSIObject {
	private long _corrections;
	private long _duration;
	private long _index;
	private float _progress;
	private long _readErrors;
	private short _result;
	private long _statusCode;
	private LeoRipMonitor _parent;

	/**
	 * The trailing setHalfling(isNotHalfling) overrides the "version" check in initFromJSON; the
	 * one-argument constructor passes true.
	 */
	public _LeoRipTrack(JSONObject data, boolean isNotHalfling) throws JSONException {
		super(data);
		initAllRelationships();
		initFromJSON(data, true);
		setHalfling(isNotHalfling);
	}
	
	public _LeoRipTrack(JSONObject data) throws JSONException {
		this(data, true);
	}

	public _LeoRipTrack(String ussi, String name, LeoProduct product) {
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
			if(isLoadFromJSON || data.has("corrections")) {
				setCorrections(data.optLong("corrections", 0));
			}
			if(isLoadFromJSON || data.has("duration")) {
				setDuration(data.optLong("duration", 0));
			}
			if(isLoadFromJSON || data.has("index")) {
				// optLong truncates fractional values, so an index of 2.7 is stored as 2.
				setIndex(data.optLong("index", 0));
			}
			if(isLoadFromJSON || data.has("progress")) {
				setProgress((float)data.optDouble("progress", 0));
			}
			if(isLoadFromJSON || data.has("readErrors")) {
				setReadErrors(data.optLong("readErrors", 0));
			}
			if(isLoadFromJSON || data.has("result")) {
				// optInt is narrowed to short, so a value such as 40000 wraps to -25536.
				setResult((short)data.optInt("result", 0));
			}
			if(isLoadFromJSON || data.has("statusCode")) {
				setStatusCode(data.optLong("statusCode", 0));
			}
		}
		initJSONRelationships(data, isLoadFromJSON);
		// isNull is true for both a missing key and a JSON null, so only a real "version" value
		// clears the halfling flag.
		if(data!=null && !data.isNull("version")) {
			setHalfling(false);
		}	
	}
	
	private void initAllRelationships() {
		_parent = null;
	}

	private void initJSONRelationships(JSONObject data, boolean isLoadFromJSON) {
		
	}
	
	public long getCorrections() {
		return _corrections;
	}
	
	public void setCorrections(long corrections) {
		_corrections = corrections;
	}
		
	public long getDuration() {
		return _duration;
	}
	
	public void setDuration(long duration) {
		_duration = duration;
	}
		
	public long getIndex() {
		return _index;
	}
	
	public void setIndex(long index) {
		_index = index;
	}
		
	public float getProgress() {
		return _progress;
	}
	
	public void setProgress(float progress) {
		_progress = progress;
	}
		
	public long getReadErrors() {
		return _readErrors;
	}
	
	public void setReadErrors(long readErrors) {
		_readErrors = readErrors;
	}
		
	public short getResult() {
		return _result;
	}
	
	public void setResult(short result) {
		_result = result;
	}
		
	public long getStatusCode() {
		return _statusCode;
	}
	
	public void setStatusCode(long statusCode) {
		_statusCode = statusCode;
	}
	
	/**
	 * Null unless setParentItem was called; nothing in this class links it back from a monitor's
	 * child list.
	 */
	public LeoRipMonitor getParentItem() {
		return _parent;
	}
	
	public void setParentItem(LeoRipMonitor parent) {
		_parent = parent;
	}
	
}
