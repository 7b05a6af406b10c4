/*
 * Holds a play queue's capacity, total count, current entry and list of tracks, filled from a JSON
 * object. Every JSON path goes through initFromJSON. The JSON constructors and loadDataFromJSON
 * pass true, so each field whose key is missing is reset to its default, while updateDataFromJSON
 * passes false and changes only keys that are present. Tracks come from the "children" array, each
 * built as a LeoTrack that is given this queue's product item.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoPlayQueue extends LeoRootObject {

	private short _capacity;
	private String _current;
	private short _totalCount;
	private List<LeoTrack> _tracks;

	public _LeoPlayQueue(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		// initFromJSON may clear the flag when "version" is present, but this call runs
		// afterwards, so the constructor argument is what remains.
		setHalfling(halfling);
	}
	
	public _LeoPlayQueue(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	public _LeoPlayQueue(String name, String platformName, LeoProduct parent) {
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
			if(halfling || json.has("capacity"))
			{
				// optInt falls back to 0, and the cast to short wraps larger values: 40000 becomes
				// -25536.
				setCapacity((short)json.optInt("capacity", 0));
			}
			if(halfling || json.has("totalCount"))
			{
				setTotalCount((short)json.optInt("totalCount", 0));
			}
		}
		// Must run before the loop below. It swaps in an empty list when loading or when
		// "children" is present, so an update without "children" keeps the existing tracks and
		// appends nothing.
		initJSONRelationships(json, halfling);
		if(null != json)
		{
			JSONArray array = json.optJSONArray("children");
			if(null != array)
			{
				for(int i = 0; i < array.length(); i++)
				{
					// getJSONObject throws JSONException for a non-object element, which stops
					// parsing with the earlier tracks already added.
					JSONObject object = array.getJSONObject(i);
					if(null != object)
					{
						LeoTrack track = new LeoTrack(object);
						track.setProductItem(getProductItem());
						addTracksItem(track);
					}
				}
			}
			if(halfling || json.has("current"))
			{
				setCurrent(json.optString("current", ""));
			}
		}
		if(null != json && !json.isNull("version"))
		{
			setHalfling(false);
		}
	}

	private void initAllRelationships() {
		_tracks = new ArrayList<LeoTrack>();
	}
	
	private void initJSONRelationships(JSONObject json, boolean halfling)
	{
		if(halfling || (null != json && json.has("children")))
		{
			_tracks = new ArrayList<LeoTrack>();
		}
	}
	
	public short getCapacity() {
		return _capacity;
	}

	public void setCapacity(short capacity) {
		this._capacity = capacity;
	}

	public String getCurrent() {
		return _current;
	}

	public void setCurrent(String current) {
		this._current = current;
	}

	public short getTotalCount() {
		return _totalCount;
	}

	public void setTotalCount(short totalCount) {
		this._totalCount = totalCount;
	}

	public void addTracksItem(LeoTrack item) {
		_tracks.add(item);
	}

	public boolean removeTracksItem(LeoTrack item) {
		return _tracks.remove(item);
	}

	/**
	 * Returns the backing list itself, so changes made by the caller alter this queue directly.
	 */
	public List<LeoTrack> getTracksList() {
		return _tracks;
	}

	public void setTracksList(List<LeoTrack> tracks) {
		this._tracks = tracks;
	}

	public LeoTrack getTracksItem(int index) {
		LeoTrack result = null;
		// Out-of-range indexes, negative ones included, return null instead of throwing.
		if (index >= 0 && index < _tracks.size()) {
			result = _tracks.get(index);
		}
		return result;
	}

}
