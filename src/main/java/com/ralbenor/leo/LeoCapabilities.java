/*
 * Wraps the product's capabilities endpoint, at relative path "system/capabilities" by default,
 * built from a product or from JSON.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoCapabilities;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoCapabilities extends _LeoCapabilities {
	public LeoCapabilities(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
	}

	public LeoCapabilities(LeoProduct productItem) {
		this("system/capabilities", "", productItem);
	}

	public LeoCapabilities(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}
}
