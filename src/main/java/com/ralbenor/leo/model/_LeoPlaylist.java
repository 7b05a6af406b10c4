/*
 * Models a playlist with an artwork URL, three dates and a list of LeoFavourite children parsed
 * from JSON. initFromJSON reads "timeStamp", "dateCreated" and "dateUpdated" as W3C timestamps,
 * then rebuilds the children from the "children" array, each given this playlist's product item.
 * The JSON constructors and loadDataFromJSON pass true, resetting every field whose key is
 * missing, while updateDataFromJSON passes false and changes only keys that are present. The
 * artwork URL is never read from JSON here and is set only through its setter.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoFavourite;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoPlaylist extends LeoUSSIObject {

	private String _artworkUrl;

	/**
	 * Each date starts at the epoch, new Date(0), so the getters return non-null values before any
	 * JSON is read.
	 */
	private Date _timeStamp = new Date(0);

	private Date _created = new Date(0);

	private Date _updated = new Date(0);

	private List<LeoFavourite> _children;

	public _LeoPlaylist(String name, String platformName, LeoProduct parent) {
		super(name, platformName, parent);
		initAllRelationships();
	}
	
	public _LeoPlaylist(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		setHalfling(halfling);
	}
	
	public _LeoPlaylist(JSONObject json) throws JSONException {
		this(json, true);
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
			// The time stamp is parsed first because both later dates fall back to it.
			if(halfling || json.has("timeStamp"))
			{
				long timeStampValue = DateUtils.timeFromTimestamp(json.optString("timeStamp", ""),DateUtils.Format.W3C);
				// A parse result of zero or below counts as unusable. For example, a name hash of
				// -5 gives Date(5), five milliseconds after the epoch.
				if(timeStampValue <= 0)
				{
					// no usable timestamp: derive a stable value from the name
					setTimeStamp(new Date(Math.abs(getName().hashCode())));
				}
				else
				{
					setTimeStamp(new Date(timeStampValue));
				}
			}
			if(halfling || json.has("dateCreated"))
			{
				long dateCreatedValue = DateUtils.timeFromTimestamp(json.optString("dateCreated", ""),DateUtils.Format.W3C);
				if(dateCreatedValue <= 0)
				{
					// Stores the same Date object as the time stamp, not a copy. In an update
					// without "timeStamp", this is the value kept from the earlier load.
					setCreated(getTimeStamp());
				}
				else
				{
					setCreated(new Date(dateCreatedValue));
				}
			}
			if(halfling || json.has("dateUpdated"))
			{
				long dateUpdatedValue = DateUtils.timeFromTimestamp(json.optString("dateUpdated", ""),DateUtils.Format.W3C);
				if(dateUpdatedValue <= 0)
				{
					setUpdated(getTimeStamp());
				}
				else
				{
					setUpdated(new Date(dateUpdatedValue));
				}
			}

		}
		// Empties the children before they are re-added when loading or when "children" is
		// present. An update that lacks "children" keeps the current list.
		initJSONRelationships(json, halfling);
		if(null != json)
		{
			JSONArray array = json.optJSONArray("children");
			if(null != array)
			{
				for(int i = 0; i < array.length(); i++)
				{
					JSONObject object = array.getJSONObject(i);
					if(null != object)
					{
						LeoFavourite favourite = new LeoFavourite(object);
						favourite.setProductItem(getProductItem());
						addChildrenItem(favourite);
					}
				}
			}
		}
		if(null != json && !json.isNull("version"))
		{
			setHalfling(false);
		}
	}

	private void initAllRelationships() {
		_children = new ArrayList<LeoFavourite>();
	}
	
	private void initJSONRelationships(JSONObject json, boolean halfling)
	{
		if(halfling || (null != json && json.has("children")))
		{
			_children = new ArrayList<LeoFavourite>();
		}
	}
	
	@Override
	public String getArtworkUrl() {
		return _artworkUrl;
	}

	public void setArtworkUrl(String artworkUrl) {
		this._artworkUrl = artworkUrl;
	}

	public Date getTimeStamp() {
		return _timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this._timeStamp = timeStamp;
	}

	public Date getCreated() {
		return _created;
	}

	public void setCreated(Date created) {
		this._created = created;
	}

	public Date getUpdated() {
		return _updated;
	}

	public void setUpdated(Date updated) {
		this._updated = updated;
	}

	public void addChildrenItem(LeoFavourite item) {
		_children.add(item);
	}

	public boolean removeChildrenItem(LeoFavourite item) {
		return _children.remove(item);
	}

	/**
	 * Returns the backing list itself, so edits by the caller change this playlist.
	 */
	public List<LeoFavourite> getChildrenList() {
		return _children;
	}

	public void setChildrenList(List<LeoFavourite> children) {
		this._children = children;
	}

	public LeoFavourite getChildrenItem(int index) {
		LeoFavourite result = null;
		// Returns null instead of throwing for any index outside 0 to size minus one.
		if (index >= 0 && index < _children.size()) {
			result = _children.get(index);
		}
		return result;
	}

}
