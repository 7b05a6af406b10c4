/*
 * Controls the product's automation endpoint: the enable flag, preamp input, type and standby,
 * modulation, connection type, IR volume and mute commands, and remote pairing. Most setters
 * record the current value, apply the new one locally and send a PUT. If the PUT fails they
 * restore the old value, then report success or failure to an optional handler. Commands go
 * through fireRequest as GET requests whose response body is ignored.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoAutomation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAutomation extends _LeoAutomation {
	private static final String TAG = "LeoAutomation";
	
	private ArrayList<AutomationUpdated> _observers;
	
	//MARK:  Observable
	//		 ==========
	public interface AutomationUpdated {
		void updated(LeoAutomation automation);
	}
	
	public void observe(final OnResult<LeoAutomation> onUpdated) {
		// Reports this automation object to the callback, not the root object the change event
		// carries.
		super.addOnChangeListener(new OnSSEResult<LeoRootObject>() {
			@Override
			public void result(LeoRootObject result, final JSONObject json, Throwable error) {
				onUpdated.result(LeoAutomation.this, error);
			}
		});
	}

	//MARK:	 Lifecycle
	//		 =========
	
	public LeoAutomation(JSONObject jsonObj, boolean clean) throws JSONException {
		super(jsonObj, clean);
		_observers = new ArrayList<LeoAutomation.AutomationUpdated>();
	}

	public LeoAutomation(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
		_observers = new ArrayList<LeoAutomation.AutomationUpdated>();
	}

	public LeoAutomation(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
		_observers = new ArrayList<LeoAutomation.AutomationUpdated>();
	}
	
	public LeoAutomation(LeoProduct productItem) {
		this("automation", "", productItem);
	}

	public void setEnabled(boolean enabled, final OnResult<Boolean> completionHandler) {
		String path = getFetchPath();
		final boolean resetValue = isEnabled();
		// Boolean settings are sent as "1" or "0", for example "?enabled=1".
		path += "?enabled=" + (enabled ? "1" : "0");
		// Calls the one-argument Boolean overload, not this method, so the local value changes
		// without another request.
		setEnabled(Boolean.valueOf(enabled));
		
		// Only this setter uses the putPath overload with the extra 6000 argument; the others use
		// the plain form.
		getProductItem().putPath(path, 6000, new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					// The qualified call reaches the outer object's one-argument setter from
					// inside the callback.
					LeoAutomation.this.setEnabled(Boolean.valueOf(resetValue));
				}
				// The handler is optional; a null handler still gets the rollback.
				if (completionHandler != null) {
					completionHandler.result((error == null), error);
				}
			}
		});
	}
	
	public void setPreampInput(final short preampInput, final OnResult<Boolean> completionHandler) {
		String path = getFetchPath();
		final short resetValue = getPreampInput();
		// Short values are sent as plain decimal, for example "?preampInput=3".
		path += "?preampInput=" + preampInput;
		setPreampInput(preampInput);
		
		getProductItem().putPath(path, new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					LeoAutomation.this.setPreampInput(resetValue);
				}
				if (completionHandler != null) {
					completionHandler.result((error == null), error);
				}
			}
		});
	}

	public void setPreampType(final short preampType, final OnResult<Boolean> completionHandler) {
		String path = getFetchPath();
		final short resetValue = getPreampType();
		path += "?preampType=" + preampType;
		setPreampType(preampType);
		
		getProductItem().putPath(path, new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					LeoAutomation.this.setPreampType(resetValue);
				}
				if (completionHandler != null) {
					completionHandler.result((error == null), error);
				}
			}
		});
	}

	public void setModulation(final boolean modulation, final OnResult<Boolean> completionHandler) {
		String path = getFetchPath();
		final boolean resetValue = isModulation();
		// The query key is "modulated", though the local field is read by isModulation.
		path += "?modulated=" + (modulation ? "1" : "0");
		setModulation(Boolean.valueOf(modulation));
		
		getProductItem().putPath(path, new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					LeoAutomation.this.setModulation(Boolean.valueOf(resetValue));
				}
				if (completionHandler != null) {
					completionHandler.result((error == null), error);
				}
			}
		});
	}

	public void setPreampStandby(final boolean preampStandby, final OnResult<Boolean> completionHandler) {
		String path = getFetchPath();
		final boolean resetValue = isPreampStandby();
		path += "?preampStandby=" + (preampStandby ? "1" : "0");
		setPreampStandby(Boolean.valueOf(preampStandby));
		
		getProductItem().putPath(path, new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					LeoAutomation.this.setPreampStandby(Boolean.valueOf(resetValue));
				}
				if (completionHandler != null) {
					completionHandler.result((error == null), error);
				}
			}
		});
	}

	public void volumeUp(boolean startOfKeypress, final OnResult<Boolean> result) {
		// The repeat parameter is the boolean as text, "true" or "false".
		fireRequest(result, "?cmd=irVolumeUp&repeat=" + startOfKeypress);
	}
	
	public void volumeDown(boolean startOfKeypress, final OnResult<Boolean> result) {
		fireRequest(result, "?cmd=irVolumeDown&repeat=" + startOfKeypress);
	}
	
	public void toggleMute(final OnResult<Boolean> result) {
		fireRequest(result, "?cmd=irMuteToggle");
	}
	
	public void startPairing(final OnResult<Boolean> result) {
		fireRequest(result, "?cmd=pair&action=start");
	}
	
	public void stopPairing(final OnResult<Boolean> result) {
		fireRequest(result, "?cmd=pair&action=stop");
	}
	
	public void unpair(final OnResult<Boolean> result) {
		fireRequest(result, "?cmd=pair&action=clear");
	}
	
	/**
	 * Shared GET helper: it appends the command query to the fetch path and reports success as the
	 * absence of an error, with the callback optional.
	 */
	private void fireRequest(final OnResult<Boolean> result, String request) {
		String path = getFetchPath() + request;
		getProductItem().getPath(path, new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject response, Throwable error) {
				if (result != null) {
					result.result(error == null, error);
				}
			}
		});
	}
	
	/**
	 * Unlike the other setters, the local value is not changed before the request; on failure it
	 * is set back to the value read here.
	 */
	public void setConnectionType(final int connectionType, final OnResult<Boolean> result) {
		String path = getFetchPath() + "?connectionType=" + connectionType;
		final int currentValue = getConnectionType();
		getProductItem().putPath(path, new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject response, Throwable error) {
				if (error != null) {
					setConnectionType(currentValue);
				}
				if (result != null) {
					result.result(error == null, error);
				}
			}
		});
	}
}
