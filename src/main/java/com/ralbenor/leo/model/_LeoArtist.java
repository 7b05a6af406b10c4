package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoGenre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Artist model. Albums come from the "children" array and genres from the "descriptors" array.
 */
public class _LeoArtist extends LeoUSSIObject {

  private String   _artworkUrl;  // Attribute
  private String   _biography;  // Attribute
	
  private List<LeoAlbum>   _artistAlbums;  // Relationship
  private List<LeoGenre>   _genreArtist;  // Relationship
	

public _LeoArtist (JSONObject value, boolean halfling) throws JSONException {
	super(value);
	// initialize all the relationship containers, in case
	//  the call to "initFromJSON()" does not fill them in.
  initAllRelationships();
  initFromJSON(value, true);
  setHalfling(halfling);
}

public _LeoArtist (JSONObject value) throws JSONException {
  this(value, true);
}

public _LeoArtist (String usn, String protocolVers, LeoProduct productItem) {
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
		
    if (checkAll || value.has("artwork")) {
      this.setArtworkUrl(value.optString("artwork",""));
    }
	
    if (checkAll || value.has("biography")) {
      this.setBiography(value.optString("biography",""));
    }
	
	}
	// The lists are recreated before the arrays are read, so a load replaces them rather than
	// appending to old entries.
	initJSONRelationships(value, checkAll);

  if (value != null) {
	// add any children (instantiate relationship containers as needed).
    JSONArray jsonChildren = value.optJSONArray("children");
    if (jsonChildren != null) {
      for (int i = 0; i < jsonChildren.length(); i++) {
        // A non-object element throws JSONException. Items added so far are kept.
        JSONObject jsonObject = jsonChildren.getJSONObject(i);
        if (jsonObject != null) {
          LeoAlbum childValue = new LeoAlbum(jsonObject);
          childValue.setProductItem(this.getProductItem());
		  this.addArtistAlbumsItem(childValue);
		}
      }
	}
	// add any children (instantiate relationship containers as needed).
    JSONArray jsonDescriptors = value.optJSONArray("descriptors");
    if (jsonDescriptors != null) {
      for (int i = 0; i < jsonDescriptors.length(); i++) {
        // As with children, a non-object element here throws JSONException.
        JSONObject jsonObject = jsonDescriptors.getJSONObject(i);
        if (jsonObject != null) {
          LeoGenre childValue = new LeoGenre(jsonObject);
          childValue.setProductItem(this.getProductItem());
		  this.addGenreArtistItem(childValue);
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
  _artistAlbums = new ArrayList<LeoAlbum>();
  _genreArtist = new ArrayList<LeoGenre>();
}

private void initJSONRelationships(JSONObject value, boolean checkAll) {

  // On an update, each list is replaced only when its own key is present. An update with only
  // "descriptors" keeps the albums.
  if (checkAll || (value != null && value.has("children"))) {
       _artistAlbums = new ArrayList<LeoAlbum>();
  }
  if (checkAll || (value != null && value.has("descriptors"))) {
       _genreArtist = new ArrayList<LeoGenre>();
  }

}

// Attribute: artwork.
public String getArtworkUrl() {
  return _artworkUrl;
}

public void setArtworkUrl(String val) {
  _artworkUrl = val;
}

// Attribute: biography.
public String getBiography() {
  return _biography;
}

public void setBiography(String val) {
  _biography = val;
}

// Relationship: artistAlbums
public void addArtistAlbumsItem(LeoAlbum item) {
  _artistAlbums.add(item);
}


public boolean removeArtistAlbumsItem(LeoAlbum item) {
  boolean didDelete = this._artistAlbums.remove(item);
  return didDelete;
}


/**
 * Returns the live list, so changes made through it change this artist.
 */
public List<LeoAlbum> getArtistAlbumsList() {
  return _artistAlbums;
}


public void setArtistAlbumsList(List<LeoAlbum> list) {
  _artistAlbums = list;
}

public LeoAlbum getArtistAlbumsItem(int index) {
	if (index>=0 && index<_artistAlbums.size())
		return _artistAlbums.get(index);
	return null;
}

// Relationship: genreArtist
public void addGenreArtistItem(LeoGenre item) {
  _genreArtist.add(item);
}


public boolean removeGenreArtistItem(LeoGenre item) {
  boolean didDelete = this._genreArtist.remove(item);
  return didDelete;
}


public List<LeoGenre> getGenreArtistList() {
  return _genreArtist;
}


public void setGenreArtistList(List<LeoGenre> list) {
  _genreArtist = list;
}

/**
 * An out-of-range index returns null instead of throwing.
 */
public LeoGenre getGenreArtistItem(int index) {
	if (index>=0 && index<_genreArtist.size())
		return _genreArtist.get(index);
	return null;
}

	

}
