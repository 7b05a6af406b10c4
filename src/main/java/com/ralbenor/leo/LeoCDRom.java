/*
 * Wraps the CD-ROM model type with the same three construction paths as the other endpoint
 * objects: from JSON, or from a fetch path, name and product.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoCDRom;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoCDRom extends _LeoCDRom {
	//MARK:	 Lifecycle
	//		 =========
	
	public LeoCDRom(JSONObject jsonObj, boolean clean) throws JSONException {
		super(jsonObj);
	}

	public LeoCDRom(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}

	public LeoCDRom(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
	}
}
