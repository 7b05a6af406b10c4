/*
 * Holds a list of LeoPlaylist objects built from the "children" array of a JSON object. Every JSON
 * path runs initFromJSON. It first replaces the list with an empty one when loading (flag true) or
 * when an update carries "children", then appends one LeoPlaylist per array element, each given
 * this object's product item. An update without "children" leaves the list as it is. A non-null
 * "version" clears the halfling flag, though the constructors set it again from their argument
 * afterwards.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoPlaylist;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoPlaylists extends LeoRootObject {

	private List<LeoPlaylist> _playlists;

	public _LeoPlaylists(JSONObject json, boolean halfling) throws JSONException {
		super(json);
		initAllRelationships();
		initFromJSON(json, true);
		setHalfling(halfling);
	}
	
	public _LeoPlaylists(JSONObject json) throws JSONException {
		this(json, true);
	}
	
	public _LeoPlaylists(String name, String platformName, LeoProduct parent) {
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
		initJSONRelationships(json, halfling);
		if(null != json)
		{
			JSONArray array = json.optJSONArray("children");
			if(null != array)
			{
				for(int i = 0; i < array.length(); i++)
				{
					// A non-object element makes getJSONObject throw JSONException, leaving the
					// playlists parsed so far in the list.
					JSONObject object = array.getJSONObject(i);
					if(null != object)
					{
						LeoPlaylist playlist = new LeoPlaylist(object);
						playlist.setProductItem(getProductItem());
						addPlaylistsItem(playlist);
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
		_playlists = new ArrayList<LeoPlaylist>();
	}
	
	private void initJSONRelationships(JSONObject json, boolean halfling)
	{
		if(halfling || (null != json && json.has("children")))
		{
			_playlists = new ArrayList<LeoPlaylist>();
		}
	}
	
	public void addPlaylistsItem(LeoPlaylist item) {
		_playlists.add(item);
	}

	public boolean removePlaylistsItem(LeoPlaylist item) {
		return _playlists.remove(item);
	}

	/**
	 * Returns the backing list itself, so edits made by the caller change this object.
	 */
	public List<LeoPlaylist> getPlaylistsList() {
		return _playlists;
	}

	public void setPlaylistsList(List<LeoPlaylist> playlists) {
		this._playlists = playlists;
	}

	public LeoPlaylist getPlaylistsItem(int index) {
		LeoPlaylist result = null;
		// An index outside the list yields null rather than an exception.
		if (index >= 0 && index < _playlists.size()) {
			result = _playlists.get(index);
		}
		return result;
	}

}
