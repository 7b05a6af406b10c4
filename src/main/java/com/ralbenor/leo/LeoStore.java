/*
 * Represents one store, which can be disowned with a DELETE on its fetch path or mapped to a
 * filesystem object.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoStore extends _LeoStore {
	public LeoStore(JSONObject json, boolean asHalfling) throws JSONException {
		super(json,asHalfling);
	}
	public LeoStore(JSONObject json) throws JSONException {
		super(json);
	}
	public LeoStore(String ussi, String name, LeoProduct productItem) {
		super(ussi, name, productItem);
	}

	public void disown(final LeoRootObject.OnResult<Boolean> completion) {
		// Completion gets true only when the DELETE reports no error.
		getProductItem().deletePath(getFetchPath(),new LeoRootObject.OnResult<JSONObject>() {
			@Override
			public void result(JSONObject value, Throwable error) {
				if (completion != null) {
					completion.result(error == null, error);
				}
			}
		});
	}

	/**
	 * Uses only the last ussi segment, so stores/abc maps to /devices/abc with the store's name.
	 */
	public LeoFileSystem getFilesystem() {
		return new LeoFileSystem("/devices/" + lastPathComponent(),getName(),getProductItem());
	}
}
