/*
 * Models a rip-monitor object: status fields (album and artist text, timing, progress, error
 * counts and numeric codes) plus an ordered list of LeoRipTrack children, all filled from a JSON
 * object. A full load (constructor or loadDataFromJSON) assigns every field, using "" or 0 when a
 * key is missing, and rebuilds the child list. An update assigns only keys present in the payload
 * and rebuilds the list only when "children" is present. Each parsed child is given this object's
 * product item, and getChildrenList hands out the same list instance.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRipTrack;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoRipMonitor extends LeoUSSIObject {
	private String _album;
	private String _artist;
	private String _artwork;
	private String _authority;
	private String _cdDevice;
	private int _currentlyRippingTrack;
	private long _duration;
	private long _elapsed;
	private short _format;
	private String _ident;
	private String _message;
	private float _progress;
	private long _readErrors;
	private short _result;
	private long _state;
	private long _statusCode;
	private short _stopReason;
	private String _target;
	
	/**
	 * Non-null after construction as long as setChildrenList is not given null; addChildrenItem
	 * and getChildrenItem dereference it directly.
	 */
	private List<LeoRipTrack> _children;

	/**
	 * setHalfling(isNotHalfling) runs last and overrides the "version" check in initFromJSON; the
	 * one-argument constructor passes true.
	 */
	public _LeoRipMonitor(JSONObject data, boolean isNotHalfling) throws JSONException {
		super(data);
		initAllRelationships();
		initFromJSON(data, true);
		setHalfling(isNotHalfling);
	}
	
	public _LeoRipMonitor(JSONObject data) throws JSONException {
		this(data, true);
	}

	public _LeoRipMonitor(String ussi, String name, LeoProduct product) {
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
			// On a full load each missing string key becomes "" rather than null, so these string
			// getters return non-null afterwards.
			if(isLoadFromJSON || data.has("albumName")) {
				setAlbum(data.optString("albumName", ""));
			}
			if(isLoadFromJSON || data.has("artistName")) {
				setArtist(data.optString("artistName", ""));
			}
			if(isLoadFromJSON || data.has("artwork")) {
				setArtwork(data.optString("artwork", ""));
			}
			if(isLoadFromJSON || data.has("authority")) {
				setAuthority(data.optString("authority", ""));
			}
			if(isLoadFromJSON || data.has("cdDevice")) {
				setCdDevice(data.optString("cdDevice", ""));
			}
			if(isLoadFromJSON || data.has("current")) {
				setCurrentlyRippingTrack(data.optInt("current", 0));
			}
			if(isLoadFromJSON || data.has("duration")) {
				setDuration(data.optLong("duration", 0));
			}
			if(isLoadFromJSON || data.has("elapsed")) {
				setElapsed(data.optLong("elapsed", 0));
			}
			if(isLoadFromJSON || data.has("format")) {
				// The int is narrowed to short, so values outside -32768..32767 wrap: 70000
				// becomes 4464. The same applies to result and stopReason.
				setFormat((short)data.optInt("format", 0));
			}
			if(isLoadFromJSON || data.has("ident")) {
				setIdent(data.optString("ident", ""));
			}
			if(isLoadFromJSON || data.has("message")) {
				setMessage(data.optString("message", ""));
			}
			if(isLoadFromJSON || data.has("progress")) {
				// optDouble is narrowed to float, losing precision beyond about seven significant
				// digits.
				setProgress((float)data.optDouble("progress", 0));
			}
			if(isLoadFromJSON || data.has("readErrors")) {
				setReadErrors(data.optLong("readErrors", 0));
			}
			if(isLoadFromJSON || data.has("result")) {
				setResult((short)data.optInt("result", 0));
			}
			if(isLoadFromJSON || data.has("state")) {
				setState(data.optLong("state", 0));
			}
			if(isLoadFromJSON || data.has("statusCode")) {
				setStatusCode(data.optLong("statusCode", 0));
			}
			if(isLoadFromJSON || data.has("stopReason")) {
				setStopReason((short)data.optInt("stopReason", 0));
			}
			if(isLoadFromJSON || data.has("target")) {
				setTarget(data.optString("target", ""));
			}
		}
		// Must run before the children loop: it swaps in an empty list on full loads or when
		// "children" is present, so parsed tracks replace the old ones instead of being appended
		// to them.
		initJSONRelationships(data, isLoadFromJSON);
		if(data!=null) {
			JSONArray array = data.optJSONArray("children");
			if(array!=null) {
				for (int i=0; i < array.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// aborts the rest of the load; tracks added before it stay in the list.
					JSONObject childData = array.getJSONObject(i);
					if(childData!=null) {
						LeoRipTrack child = new LeoRipTrack(childData);
						// Each child takes this object's product item.
						child.setProductItem(getProductItem());
						addChildrenItem(child);
					}
				}
			}
		}
		if(data!=null && !data.isNull("version")) {
			setHalfling(false);
		}	
	}
	
	private void initAllRelationships() {
		_children = new ArrayList<>();
	}

	private void initJSONRelationships(JSONObject data, boolean isLoadFromJSON) {
		// An update whose "children" is null or not an array still clears the list, since
		// optJSONArray then returns null and nothing is added back.
		if(isLoadFromJSON || (data!=null && data.has("children"))) {
			_children = new ArrayList<>();
		}
	}
	
	public String getAlbum() {
		return _album;
	}
	
	public void setAlbum(String album) {
		_album = album;
	}
		
	public String getArtist() {
		return _artist;
	}
	
	public void setArtist(String artist) {
		_artist = artist;
	}
		
	public String getArtwork() {
		return _artwork;
	}
	
	public void setArtwork(String artwork) {
		_artwork = artwork;
	}
		
	public String getAuthority() {
		return _authority;
	}
	
	public void setAuthority(String authority) {
		_authority = authority;
	}
		
	public String getCdDevice() {
		return _cdDevice;
	}
	
	public void setCdDevice(String cdDevice) {
		_cdDevice = cdDevice;
	}
		
	public int getCurrentlyRippingTrack() {
		return _currentlyRippingTrack;
	}
	
	public void setCurrentlyRippingTrack(int currentlyRippingTrack) {
		_currentlyRippingTrack = currentlyRippingTrack;
	}
		
	public long getDuration() {
		return _duration;
	}
	
	public void setDuration(long duration) {
		_duration = duration;
	}
		
	public long getElapsed() {
		return _elapsed;
	}
	
	public void setElapsed(long elapsed) {
		_elapsed = elapsed;
	}
		
	public short getFormat() {
		return _format;
	}
	
	public void setFormat(short format) {
		_format = format;
	}
		
	public String getIdent() {
		return _ident;
	}
	
	public void setIdent(String ident) {
		_ident = ident;
	}
		
	public String getMessage() {
		return _message;
	}
	
	public void setMessage(String message) {
		_message = message;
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
		
	public long getState() {
		return _state;
	}
	
	public void setState(long state) {
		_state = state;
	}
		
	public long getStatusCode() {
		return _statusCode;
	}
	
	public void setStatusCode(long statusCode) {
		_statusCode = statusCode;
	}
		
	public short getStopReason() {
		return _stopReason;
	}
	
	public void setStopReason(short stopReason) {
		_stopReason = stopReason;
	}
		
	public String getTarget() {
		return _target;
	}
	
	public void setTarget(String target) {
		_target = target;
	}
		
	public void addChildrenItem(LeoRipTrack child) {
		_children.add(child);
	}
	
	public boolean removeChildrenItem(LeoRipTrack child) {
		return _children.remove(child);
	}
	
	/**
	 * Returns the live list, so callers' changes affect this object directly.
	 */
	public List<LeoRipTrack> getChildrenList() {
		return _children;
	}

	/**
	 * Replaces the reference without copying; later adds go into the caller's list.
	 */
	public void setChildrenList(List<LeoRipTrack> children) {
		_children = children;
	}
	
	/**
	 * Out-of-range indexes return null instead of throwing: with three tracks, index 3 or -1 gives
	 * null.
	 */
	public LeoRipTrack getChildrenItem(int index) {
		if(index>=0 && index < _children.size()) {
			return _children.get(index);
		}
		return null;
	}
		
}
