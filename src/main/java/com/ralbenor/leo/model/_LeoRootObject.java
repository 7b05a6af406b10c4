/*
 * Base model holding the identity and bookkeeping fields common to these objects: name, ussi,
 * change stamp, class type and version, plus expiry, dirty and halfling flags and a LeoProduct
 * link. initFromJSON reads only the first five; expiry, dirty, halfling and the product change
 * only through setters or constructors. Full loads reset missing keys to defaults and updates
 * touch only keys present. A single-thread executor and a main-looper Handler are static, so all
 * instances and subclasses share them.
 */
package com.ralbenor.leo.model;

import android.os.Handler;
import android.os.Looper;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoRootObject {
	protected static final ExecutorService executorService = Executors.newSingleThreadExecutor();
	protected final static Handler handler = new Handler(Looper.getMainLooper());

	private String _name;
	private String _ussi;
	private int _changeStamp;
	private String _classType;
	private Date _expires;
	private boolean _halfling;
	private boolean _isDirty;
	private String _version;
	
	private LeoProduct _product;

	public _LeoRootObject(JSONObject data, boolean isHalfling) throws JSONException {
		setHalfling(isHalfling);
		initAllRelationships();
		initFromJSON(data, true);
		// This initFromJSON never touches the halfling flag, so the object ends with
		// isHalfling.
		setHalfling(isHalfling);
	}
	
	public _LeoRootObject(JSONObject data) throws JSONException {
		this(data, true);
	}
	
	/**
	 * Objects built from an ussi and name start halfling, with no version, change stamp or class
	 * type until JSON is loaded.
	 */
	public _LeoRootObject(String ussi, String name, LeoProduct product) {
		setUssi(ussi);
		setName(name);
		setProductItem(product);
		setHalfling(true);
	}
	
	public void loadDataFromJSON(JSONObject data) throws JSONException {
		initFromJSON(data, true);
	}
	
	public void updateDataFromJSON(JSONObject data) throws JSONException {
		initFromJSON(data, false);
	}
	
	private void initFromJSON(JSONObject data, boolean isLoadFromJSON) throws JSONException {
		if(data!=null) {
			if(isLoadFromJSON || data.has("name")) {
				setName(data.optString("name", ""));
			}

			if(isLoadFromJSON || data.has("ussi")) {
				setUssi(data.optString("ussi", ""));
			}
			
			if(isLoadFromJSON || data.has("changestamp")) {
				// optInt falls back to 0 for a missing or non-numeric "changestamp".
				setChangeStamp(data.optInt("changestamp", 0));
			}
			
			if(isLoadFromJSON || data.has("class")) {
				setClassType(data.optString("class", ""));
			}
			
			if(isLoadFromJSON || data.has("version")) {
				// A missing "version" on a full load becomes "0", unlike the other string keys
				// that default to "".
				setVersion(data.optString("version", "0"));
			}
		}
	}
	
	/**
	 * Runs synchronously on the caller's thread and does not rethrow JSONException: success is
	 * reported as true with a null exception, failure as false with the caught exception. The
	 * callback must not be null.
	 */
	public void loadDataFromJSON(JSONObject root, LeoRootObject.OnResult<Boolean> complete) {
		JSONException e = null;
		try {
			loadDataFromJSON(root);
		} catch (JSONException exception) {
			e = exception;
		}
		complete.result(e == null, e);
	}
	
	private void initAllRelationships() {
		_product = null;
	}
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		_name = name;
	}
	
	public String getUssi() {
		return _ussi;
	}
	
	public void setUssi(String ussi) {
		_ussi = ussi;
	}
	
	public int getChangeStamp() {
		return _changeStamp;
	}
	
	public void setChangeStamp(int changeStamp) {
		_changeStamp = changeStamp;
	}
	
	public String getClassType() {
		return _classType;
	}
	
	public void setClassType(String classType) {
		_classType = classType;
	}
	
	public Date getExpires() {
		return _expires;
	}
	
	public void setExpires(Date expires) {
		_expires = expires;
	}
		
	public boolean isHalfling() {
		return _halfling;
	}
	
	public void setHalfling(boolean halfling) {
		_halfling = halfling;
	}

	public boolean isDirty() {
		return _isDirty;
	}

	public void setIsDirty(boolean dirty) {
		_isDirty = dirty;
	}

	public String getVersion() {
		return _version;
	}
	
	public void setVersion(String version) {
		_version = version;
	}
	
	public LeoProduct getProductItem() {
		return _product;
	}
	
	public void setProductItem(LeoProduct parent) {
		_product = parent;
	}
	
	
	private void initJSONRelationships(JSONObject data, boolean isLoadFromJSON) {
		
	}
	
}
