/*
 * Represents the Spotify input of a product and keeps a cached list of its presets in step with
 * the object's own data. Every full or partial load from JSON starts an asynchronous fetch of the
 * presets path. A successful reply replaces the cached list, posts a presets-changed notification
 * and then tells change listeners. Logout and bitrate changes are sent as path requests through
 * the product item, and observe turns change listening into a callback that receives this object.
 */
package com.ralbenor.leo;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.model._LeoSpotify;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leo Spotify input
 */
public class LeoSpotify extends _LeoSpotify {
	private final String TAG = "LeoSpotify";
	private List<LeoSpotifyPreset> _leoSpotifyPresets = null;
	public LeoSpotify(String ussi,String name,LeoProduct productItem) {
		super(ussi, name, productItem);
	}
	public LeoSpotify(JSONObject json) throws JSONException{
		super(json);
	}
	public LeoSpotify(JSONObject json, boolean asHalfling) throws JSONException{
		super(json,asHalfling);
	}
	/**
	 * Default ussi for the input; getFetchPath prefixes a slash, giving /inputs/spotify.
	 */
	public LeoSpotify(LeoProduct productItem) {
		this("inputs/spotify","Spotify",productItem);
	}

	@Override
	public void loadDataFromJSON(JSONObject jsonObject) throws JSONException {
		super.loadDataFromJSON(jsonObject);
		updateSpotifyPresets();
	}
	@Override
	public void updateDataFromJSON(JSONObject jsonObject) throws JSONException {
		super.updateDataFromJSON(jsonObject);
		updateSpotifyPresets();
	}
	/**
	 * On error the previous list is kept, so getSpotifyPresets returns null until the first
	 * successful fetch; a child that fails to parse is printed and skipped without stopping the
	 * rest.
	 */
	public void updateSpotifyPresets() {
		String path = getFetchPath();
		path += "/presets";
		getProductItem().getPath(path, new LeoRootObject.OnResult<JSONObject>() {
			@Override
			public void result(JSONObject json, Throwable error) {
				if (error != null) {
					return;
				}
				_leoSpotifyPresets = new ArrayList<LeoSpotifyPreset>();
				JSONArray children = json.optJSONArray("children");
				if (children != null) {
					for (int i = 0; i < children.length(); i++) {
						try {
							LeoSpotifyPreset leoSpotifyPreset = new LeoSpotifyPreset(children.getJSONObject(i));
							// Attaches this input's product item so the preset's own path requests
							// go to the same product.
							leoSpotifyPreset.setProductItem(LeoSpotify.this.getProductItem());
							_leoSpotifyPresets.add(leoSpotifyPreset);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				NotificationCentre.instance().postNotification(LeoKitNotification.SpotifyPresets.Changed,LeoSpotify.this,null);
				notifyUpdate();
			}
		});
	}

	public List<LeoSpotifyPreset> getSpotifyPresets()
	{
		return _leoSpotifyPresets;
	}



	public void logout(LeoRootObject.OnResult<JSONObject> resultCallback) {
		String path = getFetchPath();
		path += "?cmd=logout";
		getProductItem().getPath(path, resultCallback);
	}


	/**
	 * Sends two PUT requests, one with bitrate and one with spotifyBitrate, both reporting to the
	 * same resultCallback; for example HIGH gives ?bitrate=high and ?spotifyBitrate=high.
	 */
	public void setSpotifyRate(LeoSpotify.Bitrate bitrate, LeoRootObject.OnResult<JSONObject> resultCallback) {
		String path = getFetchPath();
		path += "?bitrate=" + bitrate.toString();
		getProductItem().putPath(path, resultCallback);

		String spotifyBitratePath = getFetchPath();
		spotifyBitratePath += "?spotifyBitrate=" + bitrate.toString();
		getProductItem().putPath(spotifyBitratePath, resultCallback);
	}
	public void observe(final LeoRootObject.OnResult<LeoSpotify> onUpdated) {
		addOnChangeListener(new LeoRootObject.OnSSEResult<LeoRootObject>() {
			@Override
			public void result(LeoRootObject src, JSONObject patches, Throwable error) {
				onUpdated.result(LeoSpotify.this, error);
			}
		});
	};

	public enum Bitrate {
		NORMAL("normal"),
		HIGH("high"),
		EXTREME("extreme");

		private String _bitrate;

		Bitrate(String bitrate) {
			_bitrate = bitrate;
		}

		@Override
		public String toString() {
			return _bitrate;
		}
	}
}
