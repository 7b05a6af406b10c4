/*
 * Stores balance, mode, mute and volume, parsed from JSON at construction, on a full load or on a
 * partial update. A full load resets absent keys to 0, or to null for mute, while an update
 * changes only the keys present. Mute is a nullable Boolean, so an unreported state differs from
 * false.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoLevels extends LeoUSSIObject {
	
	/**
	 * isHalfling is set after parsing, so it overrides the clearing that a "version" key would
	 * cause.
	 */
	public _LeoLevels(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoLevels(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    public _LeoLevels(String nodeName, String ussiURL, LeoProduct ussiProduct) {
        super(nodeName, ussiURL, ussiProduct);
        initAllRelationships();
    }

    public void loadDataFromJSON(JSONObject jsonObject) throws JSONException {
        super.loadDataFromJSON(jsonObject);
        initFromJSON(jsonObject, true);
    }

    public void updateDataFromJSON(JSONObject jsonObject) throws JSONException {
        super.updateDataFromJSON(jsonObject);
        initFromJSON(jsonObject, false);
    }

    private void initFromJSON(JSONObject jsonObject, boolean loadAllAttributes) throws JSONException {
    	if (jsonObject != null) { 
            if (loadAllAttributes || jsonObject.has("balance")) {
            	// Balance and volume are read as long, so large values are kept without narrowing;
            	// absent or unparsable values give 0.
            	setBalance(jsonObject.optLong("balance", 0));
            }
            if (loadAllAttributes || jsonObject.has("mode")) {
            	// Narrowed to short, so values past 32767 wrap; for example, 32768 becomes -32768.
            	setMode((short) jsonObject.optInt("mode", 0));
            }
            if (loadAllAttributes || jsonObject.has("mute")) {
				// Text is compared first, so the number 1 or the string "1" gives true and 0 or
				// "0" gives false. Any other value that is present goes through optBoolean, which
				// returns false for a value it can't read as a boolean.
				String attrVal = jsonObject.optString("mute", "");
				if (attrVal.equals("1")) {
	    			setMute(true);
	    		}
				else if (attrVal.equals("0")) {
	    			setMute(false);
	    		}
	    		else if (jsonObject.has("mute")) {
	    			setMute(jsonObject.optBoolean("mute", false));
	    		}
	    		else {
					// Reached only on a full load that has no mute key.
					setMute(null);
				}
            }
            if (loadAllAttributes || jsonObject.has("volume")) {
            	setVolume(jsonObject.optLong("volume", 0));
            }
        }
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    }
    
    private void initAllRelationships() {
    }

    //accessors
    
    private long _balance;
    	
    public long getBalance() {
        return _balance;
    }
    
    public void setBalance(long val) {
        _balance = val;
    }
    
    private short _mode;
    	
    public short getMode() {
        return _mode;
    }
    
    public void setMode(short val) {
        _mode = val;
    }
    
    private Boolean _mute;
    	
    public boolean isMute() {
        // Null counts as false here; hasMute reports whether a value was ever set.
        return (_mute != null && _mute);
    }
    
    public void setMute(Boolean val) {
        _mute = val;
    }

    public boolean hasMute() {
        return _mute != null;
    }
    
    private long _volume;
    	
    public long getVolume() {
        return _volume;
    }
    
    public void setVolume(long val) {
        _volume = val;
    }
    
}
