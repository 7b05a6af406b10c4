/*
 * Controls the analytics endpoint, which is present only from system version 1.3.0. enable sets
 * the flag locally and sends a PUT when the endpoint exists. Otherwise it does nothing.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAnalytics;

import org.json.JSONObject;

public class LeoAnalytics extends _LeoAnalytics {

	public LeoAnalytics(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
	}

	public LeoAnalytics(LeoProduct productItem) {
		this("analytics", "Analytics", productItem);
	}
	
	//MARK:  Analytics endpoint is available on systems versions 1.3.0 and onwards
	//		 =====================================================================
	
	public Boolean isAvailable() {
		// A comparison of zero or more means the system version is 1.3.0 or later.
		return getProductItem().SYSTEM.compareVersion("1.3.0") >= 0;
	}
	
	//MARK:  Analytics endpoint operations
	//		 =============================
	public void enable(final Boolean isEnabled, final OnResult<JSONObject> handler) {
		// On older systems nothing is sent and the handler is never called.
		if (isAvailable()) {
			setEnabled(isEnabled);
			
			String path = getFetchPath() + "?enabled=" + isEnabled.toString();
			// Unlike other setters here, there is no rollback; the handler receives the raw JSON
			// response or error.
			getProductItem().putPath(path, handler);
		}
	}
}
