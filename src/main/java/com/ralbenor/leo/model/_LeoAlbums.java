package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of albums with a total count. The album list is filled from "children".
 */
public class _LeoAlbums extends LeoUSSIObject {

  private int   _totalCount;  // Attribute
	
  private List<LeoAlbum>   _albums;  // Relationship
	

public _LeoAlbums (JSONObject value, boolean halfling) throws JSONException {
	super(value);
	// initialize all the relationship containers, in case
	//  the call to "initFromJSON()" does not fill them in.
  initAllRelationships();
  initFromJSON(value, true);
  // The caller's halfling flag overrides the "version" check made in initFromJSON.
  setHalfling(halfling);
}

public _LeoAlbums (JSONObject value) throws JSONException {
  this(value, true);
}

public _LeoAlbums (String usn, String protocolVers, LeoProduct productItem) {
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
		
    if (checkAll || value.has("totalCount")) {
      // Stored as sent. It is not checked against the number of children loaded, so it can exceed
      // the list size.
      this.setTotalCount(value.optInt("totalCount",0));
    }
	
	}
	initJSONRelationships(value, checkAll);

  if (value != null) {
	// add any children (instantiate relationship containers as needed).
    JSONArray jsonChildren = value.optJSONArray("children");
    if (jsonChildren != null) {
      for (int i = 0; i < jsonChildren.length(); i++) {
        // A non-object element throws JSONException. Albums added before it remain in the list.
        JSONObject jsonObject = jsonChildren.getJSONObject(i);
        if (jsonObject != null) {
          LeoAlbum childValue = new LeoAlbum(jsonObject);
          // Each child album shares this object's product item.
          childValue.setProductItem(this.getProductItem());
		  this.addAlbumsItem(childValue);
		}
      }
	}
  }

  if (value != null && !value.isNull("version")) {
	// OK, not a halfling.
	setHalfling(false);
  }

}

private void initAllRelationships() {
  _albums = new ArrayList<LeoAlbum>();
}

private void initJSONRelationships(JSONObject value, boolean checkAll) {

  // An update keeps the current albums unless "children" is present. Then the list is replaced,
  // not appended to.
  if (checkAll || (value != null && value.has("children"))) {
       _albums = new ArrayList<LeoAlbum>();
  }

}

// Attribute: totalCount.
public int getTotalCount() {
  return _totalCount;
}

public void setTotalCount(int val) {
  _totalCount = val;
}

// Relationship: albums
public void addAlbumsItem(LeoAlbum item) {
  _albums.add(item);
}


public boolean removeAlbumsItem(LeoAlbum item) {
  boolean didDelete = this._albums.remove(item);
  return didDelete;
}


public List<LeoAlbum> getAlbumsList() {
  return _albums;
}


public void setAlbumsList(List<LeoAlbum> list) {
  _albums = list;
}

/**
 * An out-of-range index returns null instead of throwing.
 */
public LeoAlbum getAlbumsItem(int index) {
	if (index>=0 && index<_albums.size())
		return _albums.get(index);
	return null;
}

	

}
