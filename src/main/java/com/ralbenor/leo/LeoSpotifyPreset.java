/*
 * Represents a Spotify preset and sends its save, play and delete commands through the product
 * item, with every constructor forcing the ussi under inputs/.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoSpotifyPreset;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoSpotifyPreset extends _LeoSpotifyPreset {
	public LeoSpotifyPreset(JSONObject json, boolean asHalfling)throws JSONException {
		super(json, asHalfling);
		checkStartsWithInputs();
	}

	public LeoSpotifyPreset(JSONObject json) throws JSONException {
		super(json);
		checkStartsWithInputs();
	}
	public LeoSpotifyPreset(String ussi, String name, LeoProduct productItem) {
		super(ussi, name, productItem);
		checkStartsWithInputs();
	}
	public LeoSpotifyPreset(LeoProduct productItem) {
		this("inputs/spotify/presets","SpotifyPresets",productItem);
	}

	/**
	 * Prefixes a missing inputs/, so spotify/presets/3 becomes inputs/spotify/presets/3 while
	 * inputs/spotify/presets is left as is.
	 */
	private void checkStartsWithInputs() {
		if (!getUssi().startsWith("inputs/")) {
			setUssi("inputs/" + getUssi());
		}
	}

	public void savePreset(int presetID, LeoRootObject.OnResult<JSONObject> completionBlock) {
		String path = getFetchPath();
		path += "?cmd=save";
		// A presetID of 0 omits the parameter, so the request ends at ?cmd=save.
		if (presetID != 0) {
			path += "&presetID=" + Integer.valueOf(presetID);
		}
		getProductItem().getPath(path, completionBlock);
	}
	public void play(final LeoRootObject.OnResult<LeoSpotifyPreset> completionBlock) {
		getProductItem().getPath(getFetchPath() + "?cmd=play", new LeoRootObject.OnResult<JSONObject>() {
			@Override
			public void result(JSONObject result, Throwable error) {
				if (completionBlock != null) {
					completionBlock.result(LeoSpotifyPreset.this, error);
				}
			}
		});
	}

	@Override
	public void delete(final LeoRootObject.OnResult<Boolean> completionBlock) {
		super.delete(completionBlock);
	}
}
