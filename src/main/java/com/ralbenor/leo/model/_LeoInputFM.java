/*
 * Holds the input's frequency, station, genre, description, signal strength and state, plus the
 * forceMono and stereo flags, on top of the shared LeoInput data. Every JSON path goes through
 * initFromJSON. Constructors and loadDataFromJSON do a full load that resets each field.
 * updateDataFromJSON changes only the keys present in the object. Both flags are nullable
 * Booleans, so a flag that was never reported can be told apart from false.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInputFM extends LeoInput {
	
	/**
	 * Runs the full load after the superclass constructor and applies isHalfling last, so the
	 * caller's flag wins even when the JSON has a "version" that initFromJSON used to clear it.
	 */
	public _LeoInputFM(JSONObject jsonObject, boolean isHalfling) throws JSONException {
		super(jsonObject);
		initAllRelationships();
		initFromJSON(jsonObject, true);
		setHalfling(isHalfling);
	}
	
	public _LeoInputFM(JSONObject jsonObject) throws JSONException {
		this(jsonObject, true);
	}
    
    /**
     * Builds the object without JSON, so every field keeps its Java default (null or 0) until a
     * load or update.
     */
    public _LeoInputFM(String nodeName, String ussiURL, LeoProduct ussiProduct) {
        super(nodeName, ussiURL, ussiProduct);
        initAllRelationships();
    }

    public void loadDataFromJSON(JSONObject jsonObject) throws JSONException {
        super.loadDataFromJSON(jsonObject);
        initFromJSON(jsonObject, true);
    }

    public void updateDataFromJSON(JSONObject jsonObject) throws JSONException {
        super.updateDataFromJSON(jsonObject);
        // Partial update: any field whose key is absent keeps its current value.
        initFromJSON(jsonObject, false);
    }

    private void initFromJSON(JSONObject jsonObject, boolean loadAllAttributes) throws JSONException {
    	if (jsonObject != null) { 
            // On a full load this block runs even when the key is missing, so an absent forceMono
            // resets to null instead of keeping its old value.
            if (loadAllAttributes || jsonObject.has("forceMono")) {
				// The value is read as text first, so the number 1 becomes "1" and maps to true,
				// and 0 maps to false. A JSON boolean becomes "true" or "false", matches neither
				// digit and falls through to optBoolean.
				String attrVal = jsonObject.optString("forceMono", "");
				if (attrVal.equals("1")) {
	    			setForceMono(true);
	    		}
				else if (attrVal.equals("0")) {
	    			setForceMono(false);
	    		}
	    		else if (jsonObject.has("forceMono")) {
	    			setForceMono(jsonObject.optBoolean("forceMono", false));
	    		}
	    		else {
					// Reached only on a full load with no forceMono key, because an update skips
					// the block when the key is missing.
					setForceMono(null);
				}
            }
            if (loadAllAttributes || jsonObject.has("frequency")) {
            	// An absent or non-numeric value becomes 0.
            	setFrequency(jsonObject.optInt("frequency", 0));
            }
            if (loadAllAttributes || jsonObject.has("genre")) {
            	setGenre(jsonObject.optString("genre", ""));
            }
            if (loadAllAttributes || jsonObject.has("description")) {
            	setDescription(jsonObject.optString("description", ""));
            }
            if (loadAllAttributes || jsonObject.has("signalStrength")) {
            	// The int is narrowed to short, so a value outside -32768..32767 wraps; for
            	// example, 70000 becomes 4464.
            	setSignalStrength((short) jsonObject.optInt("signalStrength", 0));
            }
            if (loadAllAttributes || jsonObject.has("state")) {
            	setState((short) jsonObject.optInt("state", 0));
            }
            if (loadAllAttributes || jsonObject.has("station")) {
            	setStation(jsonObject.optString("station", ""));
            }
            if (loadAllAttributes || jsonObject.has("stereo")) {
				String attrVal = jsonObject.optString("stereo", "");
				if (attrVal.equals("1")) {
	    			setStereo(true);
	    		}
				else if (attrVal.equals("0")) {
	    			setStereo(false);
	    		}
	    		else if (jsonObject.has("stereo")) {
	    			setStereo(jsonObject.optBoolean("stereo", false));
	    		}
	    		else {
					setStereo(null);
				}
            }
        }
    	// Any non-null version marks the object as fully loaded. The check also runs on updates,
    	// but it only clears the flag and never sets it back to true.
    	if (jsonObject != null && !jsonObject.isNull("version")) {
            setHalfling(false);
        }
    }
    
    private void initJSONRelationships(JSONObject jsonObject, boolean loadAllAttributes) {
    }
    
    private void initAllRelationships() {
    }

    //accessors
    
    private Boolean _forceMono;
    	
    public boolean isForceMono() {
        // An unset (null) flag reads as false; call hasForceMono to tell unset from false.
        return (_forceMono != null && _forceMono);
    }
    
    public void setForceMono(Boolean val) {
        _forceMono = val;
    }

    public boolean hasForceMono() {
        return _forceMono != null;
    }
    
    private int _frequency;
    	
    public int getFrequency() {
        return _frequency;
    }
    
    public void setFrequency(int val) {
        _frequency = val;
    }
    
    private String _genre;
    	
    public String getGenre() {
        return _genre;
    }
    
    public void setGenre(String val) {
        _genre = val;
    }
    
    private String _description;
    	
    public String getDescription() {
        return _description;
    }
    
    public void setDescription(String val) {
        _description = val;
    }
    
    private short _signalStrength;
    	
    public short getSignalStrength() {
        return _signalStrength;
    }
    
    public void setSignalStrength(short val) {
        _signalStrength = val;
    }
    
    private short _state;
    	
    public short getState() {
        return _state;
    }
    
    public void setState(short val) {
        _state = val;
    }
    
    private String _station;
    	
    public String getStation() {
        return _station;
    }
    
    public void setStation(String val) {
        _station = val;
    }
    
    private Boolean _stereo;
    	
    public boolean isStereo() {
        return (_stereo != null && _stereo);
    }
    
    public void setStereo(Boolean val) {
        _stereo = val;
    }

    public boolean hasStereo() {
        return _stereo != null;
    }
    
}
