/*
 * Represents the list of stores on a product, refreshed on demand, reordered through a command
 * path and observed through change listeners.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoStores;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of stores
 */
public class LeoStores extends _LeoStores {
	public LeoStores(JSONObject json, boolean asHalfling) throws JSONException {
		super(json,asHalfling);
	}

	public LeoStores(JSONObject json) throws JSONException {
		super(json);
	}

	public LeoStores(String ussi, String name, LeoProduct productItem) {
		super(ussi, name, productItem);
	}
	public LeoStores(LeoProduct productItem) {
		this("stores","",productItem);
	}

	/**
	 * Forces a full refresh whatever the list's state, then returns the whole cached stores list
	 * with offset and size reported as 0.
	 */
	public void getStores(int offset, int size, Filter[] filters, SortOption[] sortOptions, final LeoRootObject.OnListResult<LeoStore> resultHandler) {
		ensureComplete(new OnResult<Boolean>() {
			@Override
			public void result(Boolean value, Throwable error) {
				if (error != null) {
					resultHandler.result(null,0,0,error);
					return;
				}
				resultHandler.result(LeoStores.this.getStoresList(),0, 0, null);
			}
		},true);

	}


	public void reorder(List<LeoStore> storeslist)
	{
		String data = "";

		Iterator<LeoStore> it = storeslist.iterator();
		while (it.hasNext()) {
			LeoStore store = it.next();
			// Drops the first seven characters of each ussi and appends a comma after every entry.
			data += store.getUssi().substring(7);
			data += ",";
		}

		// Removes the final comma, so entries a and b give order=a,b; the reply to the request is
		// discarded.
		data = data.substring(0, data.length()-1);

		getProductItem().getPath("/stores?cmd=reorder&order=" + data, new OnResult<JSONObject>() {
			@Override
			public void result(JSONObject result, Throwable error) {
				// result is ignored
			}
		});
	}

	public boolean hasStore()
	{
		return !(getStoresList() == null || getStoresList().size() == 0);
	}


	/**
	 * Each call registers a separate listener, and the first listener on this object subscribes it
	 * to SSE events for its ussi.
	 */
	public void observe(final LeoRootObject.OnResult<LeoStores> onUpdated) {
		addOnChangeListener(new LeoRootObject.OnSSEResult<LeoRootObject>() {
			@Override
			public void result(LeoRootObject src, JSONObject patches, Throwable error) {
				onUpdated.result(LeoStores.this, error);
			}
		});
	};
}
