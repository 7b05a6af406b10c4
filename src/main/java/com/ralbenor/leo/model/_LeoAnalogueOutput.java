package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoOutput;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Output settings with two integer counts and an enabled flag that can be true, false or unknown.
 */
public class _LeoAnalogueOutput extends LeoOutput {

  private int   _connectionsEnabled;  // Attribute
  private int   _connections;  // Attribute
  private Boolean  _enabled;  // Attribute
	

public _LeoAnalogueOutput (JSONObject value, boolean halfling) throws JSONException {
	super(value);
  
  // initialize all the relationship containers, in case
	//  the call to "initFromJSON()" does not fill them in.
  initAllRelationships();
  initFromJSON(value, true);
  setHalfling(halfling);
}

public _LeoAnalogueOutput (JSONObject value) throws JSONException {
  this(value, true);
}

public _LeoAnalogueOutput (String usn, String protocolVers, LeoProduct productItem) {
  super(usn, protocolVers, productItem);
  // initialize all the relationship containers, in case
  //  the call to "initFromJSON()" does not fill them in.
  initAllRelationships();
  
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
		
    // The JSON key is "connectionEnables", which differs from the attribute name.
    if (checkAll || value.has("connectionEnables")) {
  	  this.setConnectionsEnabled(value.optInt("connectionEnables",0));
	  }

    if (checkAll || value.has("connections")) {
		  this.setConnections(value.optInt("connections",0));
	  }

    // Accepts "1"/"0" strings or a JSON boolean. On a load with no key the value becomes null,
    // meaning unknown.
    if (checkAll || value.has("enabled")) {
      String enabled = value.optString("enabled","");
      if(enabled.equals("1")) {
        this.setEnabled(true);
      }
      else if(enabled.equals("0")) {
        this.setEnabled(false);
      }
      else if(value.has("enabled")) {
        this.setEnabled(value.optBoolean("enabled",false));
      }
      else {
        this.setEnabled(null);
      }
    }

  }

  // This class has no relationship lists, so initJSONRelationships is never called and does
  // nothing.
  if (value != null && !value.isNull("version")) {
	// OK, not a halfling.
	  setHalfling(false);
  }

}

private void initAllRelationships() {
}

private void initJSONRelationships(JSONObject value, boolean checkAll) {

}

// Attribute: connectionsEnabled.
public int getConnectionsEnabled() {
  return _connectionsEnabled;
}

public void setConnectionsEnabled(int val) {
  _connectionsEnabled = val;
}

// Attribute: connections.
public int getConnections() {
  return _connections;
}

public void setConnections(int val) {
  _connections = val;
}

// Attribute: enabled.
public boolean isEnabled() {
  // Returns false when the value is unknown. Use hasEnabled() to check whether it was ever set.
  return _enabled != null && _enabled;
}

public void setEnabled(Boolean val) {
  _enabled = val;
}

public boolean hasEnabled() {
  return _enabled != null;
}

}
