/*
 * Works with one alarm on the product: it deletes the alarm, turns it on or off and reports
 * changes. Each request goes through the owning product item at this alarm's fetch path. Enabling
 * first sets the value locally, then sends a PUT and puts the old value back if the request fails.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAlarm;
import com.ralbenor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAlarm extends _LeoAlarm {
	private static final String TAG = "LeoAlarm";
	
	@Override
	public void delete(OnResult<Boolean> completionBlock) {
		getProductItem().deletePath(getFetchPath(), new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject result, Throwable error) {
				// A delete counts as successful only when a non-null JSON response arrives.
				completionBlock.result(result != null, error);
			}
		});
	}
	
	public void enableAlarm(Boolean enabled, OnResult<Boolean> completionBlock) {
		// Saved before the local change so a failed request can restore it.
		final boolean originalValue = isEnabled();
		
		super.setEnabled(enabled);
		
		// For example, enabling an alarm at path P sends a PUT to "P?enabled=true".
		String path = getFetchPath() + "?enabled=" + (enabled ? "true" : "false");
		getProductItem().putPath(path, new OnResult<JSONObject>() {
			
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					Log.e(TAG, "setEnabled: " + error.getMessage());
					// The qualified super call reaches the inherited setter from inside the
					// anonymous callback.
					LeoAlarm.super.setEnabled(originalValue);
				}
				completionBlock.result(error == null, error);
			}
		});
	}

	
	//MARK:  Observable
	//		 ==========
	
	public void observe(final OnResult<LeoAlarm> onUpdated) {
		super.addOnChangeListener(new OnSSEResult<LeoRootObject>() {
			@Override
			public void result(LeoRootObject result, final JSONObject json, Throwable error) {
				// Hands the callback this alarm, not the root object the change event carries.
				onUpdated.result(LeoAlarm.this, error);
			}
		});
	}
	
	public void unobserve() {
		super.clearChangeListener();
	}
	
	//MARK:  Lifecycle
	//		 =========
	
	public LeoAlarm(JSONObject jsonObj, boolean clean) throws JSONException {
		super(jsonObj, clean);
	}

	public LeoAlarm(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}

	public LeoAlarm(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
	}

	/**
	 * Sends the request and ignores the outcome; a failure still rolls back the local value.
	 */
	public void enableAlarm(boolean enabled) {
		enableAlarm(enabled, new OnResult<Boolean>() {
			@Override
			public void result(Boolean value, Throwable error) {
			}
		});
	}
}
