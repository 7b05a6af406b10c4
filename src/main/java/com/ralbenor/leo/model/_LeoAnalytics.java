package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The enabled flag stays null until JSON supplies "true" or "false".
 */
public class _LeoAnalytics extends LeoUSSIObject {
	
  private Boolean   _enabled = null;  // Attribute
	

public _LeoAnalytics (String usn, String protocolVers, LeoProduct productItem) {
    super(usn, protocolVers, productItem);
    // initialize all the relationship containers, in case
    //  the call to "initFromJSON()" does not fill them in.
    initAllRelationships();
    
}

    public _LeoAnalytics(JSONObject value, boolean halfling) throws JSONException {
        super(value);
    // initialize all the relationship containers, in case
    //  the call to "initFromJSON()" does not fill them in.
        initAllRelationships();
        initFromJSON(value, true);
        setHalfling(halfling);
    }

    public _LeoAnalytics(JSONObject value) throws JSONException {
        this(value, true);
    }

// extends loadFromJSON to update from val (for subclassing)
public void loadDataFromJSON(JSONObject val) throws JSONException {
  super.loadDataFromJSON(val);
  initFromJSON(val, true);
}

// extends updateFromJSON to update from val (for subclassing)
public void updateDataFromJSON(JSONObject val) throws JSONException {
  super.updateDataFromJSON(val);
  initFromJSON(val, false);
}

/** initializes the class info and relationships from a value
 *    value is the data used to reconstruct this object
 *     (e.g. from JSON data). 
 *    if null, objects are instantiated but not populated.
 *  The checkAll flag is used by the Load version (true) and the Update version (false)
 *    to inhibit re-instantiating relationships that may be populated
 *    without touching the data in the containers.
 *    Note that if the class has no children relationships, this flag can be ignored.
*/
private void initFromJSON(JSONObject value, boolean checkAll) throws JSONException {
	
	if (value != null) {
		
    	// checkAll is ignored here. Only the strings "true"/"false" or JSON booleans change the
    	// flag. Absence, "1" or any other value keeps the previous value, even on a load.
    	String enabled = value.optString("enabled","");
    	if(enabled.equals("true")) {
      		this.setEnabled(true);
    	}
    	else if(enabled.equals("false")) {
      		this.setEnabled(false);
    	}
  	}

    if (value != null && !value.isNull("version")) {
    	// OK, not a halfling.
    	setHalfling(false);
  	}

}

private void initAllRelationships() {

}

private void initJSONRelationships(JSONObject value, boolean checkAll) {

}

// Attribute: enabled.
public Boolean getEnabled() {
  	// Null means the value is unknown. Callers must check before unboxing.
  	return _enabled;
}

public void setEnabled(Boolean val) {
  	_enabled = val;
}

}
