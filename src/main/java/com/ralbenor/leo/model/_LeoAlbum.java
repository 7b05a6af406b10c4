package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoGenre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.leo.LeoUSSIObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album model filled from JSON. It holds plain attributes plus relationships to genres, tracks and
 * one artist. Only the tracks list is filled from JSON, from the "children" array.
 */
public class _LeoAlbum extends LeoUSSIObject {

  private String   _artworkFolder;  // Attribute
  private String   _artworkUrl;  // Attribute
  private String   _cache_artistName;  // Attribute
  private String   _cached_artistUSSI;  // Attribute
  private Date   _dateCreated;  // Attribute
  private Date   _dateReleased;  // Attribute
  private Date   _dateUpdated;  // Attribute
  private Boolean  _editable;  // Attribute
  private boolean  _isPick;  // Attribute
  private String   _locationUSSI;  // Attribute
  private Boolean  _metaUserArtwork;  // Attribute
  private String   _recordLabel;  // Attribute
  private String   _review;  // Attribute
  private String   _reviewAuthor;  // Attribute
  private String   _ripIdent;  // Attribute
  private short   _tracksErrored;  // Attribute
	
  private List<LeoGenre>   _albumGenre;  // Relationship
  private List<LeoTrack>   _albumTracks;  // Relationship
	
  private LeoArtist   _albumArtist;  // Relationship
	

public _LeoAlbum (JSONObject value, boolean halfling) throws JSONException {
	super(value);
	// initialize all the relationship containers, in case
	//  the call to "initFromJSON()" does not fill them in.
  initAllRelationships();
  initFromJSON(value, true);
  // This runs after initFromJSON, so the caller's flag overrides the "version" check there. With
  // the one-argument constructor the album stays a halfling even when "version" is present.
  setHalfling(halfling);
}

public _LeoAlbum (JSONObject value) throws JSONException {
  this(value, true);
}

/**
 * No JSON is read here, so attributes keep Java defaults. The lists start empty and the artist
 * starts null.
 */
public _LeoAlbum (String usn, String protocolVers, LeoProduct productItem) {
  super(usn, protocolVers, productItem);
  // initialize all the relationship containers, in case
  //  the call to "initFromJSON()" does not fill them in.
  initAllRelationships();
  
}

// extends loadFromJSON to update from val (for subclassing)
public void loadDataFromJSON(JSONObject val) throws JSONException {
  super.loadDataFromJSON(val);
  // A load passes checkAll true, so every attribute is reset. Missing keys become "", null, 0 or
  // false, and the tracks list is replaced.
  initFromJSON(val, true);
}

// extends updateFromJSON to update from val (for subclassing)
public void updateDataFromJSON(JSONObject val) throws JSONException {
  super.updateDataFromJSON(val);
  // An update passes false, so only keys present in val change. The tracks list is replaced only
  // when "children" is present.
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
		
    if (checkAll || value.has("artworkFolder")) {
      this.setArtworkFolder(value.optString("artworkFolder",""));
    }
	
    if (checkAll || value.has("artwork")) {
      this.setArtworkUrl(value.optString("artwork",""));
    }
	
    if (checkAll || value.has("artistName")) {
      this.setCache_artistName(value.optString("artistName",""));
    }
	
    if (checkAll || value.has("artist")) {
      this.setCached_artistUSSI(value.optString("artist",""));
    }
	
    if (checkAll || value.has("dateCreated")) {
      // A missing, empty or unparseable date becomes null.
      this.setDateCreated(parseTime(value.optString("dateCreated","")));
    }
	
    if (checkAll || value.has("dateReleased")) {
      this.setDateReleased(parseTime(value.optString("dateReleased","")));
    }
	
    if (checkAll || value.has("dateUpdated")) {
      this.setDateUpdated(parseTime(value.optString("dateUpdated","")));
    }
	
    // Accepts "1"/"0" strings or a JSON boolean. On a load with no "editable" key it is set to
    // null, so hasEditable() then returns false.
    if (checkAll || value.has("editable")) {
      String editable = value.optString("editable","");
      if(editable.equals("1")) {
        this.setEditable(true);
      }
      else if(editable.equals("0")) {
        this.setEditable(false);
      }
      else if(value.has("editable")) {
        this.setEditable(value.optBoolean("editable",false));
      }
      else {
        this.setEditable(null);
      }
    }
	
    // Unlike editable, this is a primitive, so a load without the key gives false, not "unknown".
    if (checkAll || value.has("isPick")) {
      String isPick = value.optString("isPick","");
      if(isPick.equals("1")) {
        this.setIsPick(true);
      }
      else if(isPick.equals("0")) {
        this.setIsPick(false);
      }
      else {
        this.setIsPick(value.optBoolean("isPick",false));
      }
    }
	
    if (checkAll || value.has("location")) {
      this.setLocationUSSI(value.optString("location",""));
    }
	
    if (checkAll || value.has("metaUserArtwork")) {
      String metaUserArtwork = value.optString("metaUserArtwork","");
      if(metaUserArtwork.equals("1")) {
        this.setMetaUserArtwork(true);
      }
      else if(metaUserArtwork.equals("0")) {
        this.setMetaUserArtwork(false);
      }
      else if(value.has("metaUserArtwork")) {
        this.setMetaUserArtwork(value.optBoolean("metaUserArtwork",false));
      }
      else {
        this.setMetaUserArtwork(null);
      }
    }
	
    if (checkAll || value.has("label")) {
      this.setRecordLabel(value.optString("label",""));
    }
	
    if (checkAll || value.has("review")) {
      this.setReview(value.optString("review",""));
    }
	
    if (checkAll || value.has("reviewAuthor")) {
      this.setReviewAuthor(value.optString("reviewAuthor",""));
    }
	
    if (checkAll || value.has("ripIdent")) {
      this.setRipIdent(value.optString("ripIdent",""));
    }
	
    if (checkAll || value.has("tracksErrored")) {
      // The int is narrowed to short, so values outside the short range wrap. For example, 40000
      // becomes -25536.
      this.setTracksErrored((short)value.optInt("tracksErrored",0));
    }
	
	}
	// This also runs when value is null. With checkAll true that empties the tracks list.
	initJSONRelationships(value, checkAll);

  if (value != null) {
	// add any children (instantiate relationship containers as needed).
    JSONArray jsonChildren = value.optJSONArray("children");
    if (jsonChildren != null) {
      for (int i = 0; i < jsonChildren.length(); i++) {
        // getJSONObject throws JSONException for a non-object element. Tracks added before that
        // element stay in the list.
        JSONObject jsonObject = jsonChildren.getJSONObject(i);
        if (jsonObject != null) {
          LeoTrack childValue = new LeoTrack(jsonObject);
          // Each child track shares this album's product item.
          childValue.setProductItem(this.getProductItem());
		  this.addAlbumTracksItem(childValue);
		}
      }
	}
  }

  // A non-null "version" marks the object complete. Without it the halfling flag is left as it
  // was.
  if (value != null && !value.isNull("version")) {
	// OK, not a halfling.
	setHalfling(false);
  }

}

/**
 * The lists must exist before any add call, since the add methods do not create them. The artist
 * has no JSON source here.
 */
private void initAllRelationships() {
  _albumArtist = null;
  _albumGenre = new ArrayList<LeoGenre>();
  _albumTracks = new ArrayList<LeoTrack>();
}

private void initJSONRelationships(JSONObject value, boolean checkAll) {

  // On updates, existing tracks survive unless "children" is sent. In that case they are replaced,
  // not merged. Genres are never reset from JSON.
  if (checkAll || (value != null && value.has("children"))) {
       _albumTracks = new ArrayList<LeoTrack>();
  }

}

// Attribute: artworkFolder.
public String getArtworkFolder() {
  return _artworkFolder;
}

public void setArtworkFolder(String val) {
  _artworkFolder = val;
}

// Attribute: artwork.
public String getArtworkUrl() {
  return _artworkUrl;
}

public void setArtworkUrl(String val) {
  _artworkUrl = val;
}

// Attribute: artistName.
public String getCache_artistName() {
  return _cache_artistName;
}

public void setCache_artistName(String val) {
  _cache_artistName = val;
}

// Attribute: artist.
public String getCached_artistUSSI() {
  // Never returns null: an unset value reads as "".
  return _cached_artistUSSI == null ? "" : _cached_artistUSSI;
}

public void setCached_artistUSSI(String val) {
  _cached_artistUSSI = val;
}

// Attribute: dateCreated.
public Date getDateCreated() {
  return _dateCreated;
}

public void setDateCreated(Date val) {
  _dateCreated = val;
}

// Attribute: dateReleased.
public Date getDateReleased() {
  return _dateReleased;
}

public void setDateReleased(Date val) {
  _dateReleased = val;
}

// Attribute: dateUpdated.
public Date getDateUpdated() {
  return _dateUpdated;
}

public void setDateUpdated(Date val) {
  _dateUpdated = val;
}

// Attribute: editable.
public boolean isEditable() {
  // Returns false both when the value is false and when it is unknown. Use hasEditable() to tell
  // these apart.
  return _editable != null && _editable;
}

public void setEditable(Boolean val) {
  _editable = val;
}

public boolean hasEditable() {
  return _editable != null;
}

// Attribute: isPick.
public boolean isPick() {
  return _isPick;
}

public void setIsPick(boolean val) {
  _isPick = val;
}

// Attribute: location.
public String getLocationUSSI() {
  return _locationUSSI;
}

public void setLocationUSSI(String val) {
  _locationUSSI = val;
}

// Attribute: metaUserArtwork.
public boolean isMetaUserArtwork() {
  return _metaUserArtwork != null && _metaUserArtwork;
}

public void setMetaUserArtwork(Boolean val) {
  _metaUserArtwork = val;
}

public boolean hasMetaUserArtwork() {
  return _metaUserArtwork != null;
}

// Attribute: label.
public String getRecordLabel() {
  return _recordLabel;
}

public void setRecordLabel(String val) {
  _recordLabel = val;
}

// Attribute: review.
public String getReview() {
  return _review;
}

public void setReview(String val) {
  _review = val;
}

// Attribute: reviewAuthor.
public String getReviewAuthor() {
  return _reviewAuthor;
}

public void setReviewAuthor(String val) {
  _reviewAuthor = val;
}

// Attribute: ripIdent.
public String getRipIdent() {
  return _ripIdent;
}

public void setRipIdent(String val) {
  _ripIdent = val;
}

// Attribute: tracksErrored.
public short getTracksErrored() {
  return _tracksErrored;
}

public void setTracksErrored(short val) {
  _tracksErrored = val;
}

// Relationship: albumArtist
public LeoArtist getAlbumArtistItem() {
  return this._albumArtist;
}

public void setAlbumArtistItem(LeoArtist newValue) {
  this._albumArtist = newValue;
}


// Relationship: albumGenre
public void addAlbumGenreItem(LeoGenre item) {
  _albumGenre.add(item);
}


public boolean removeAlbumGenreItem(LeoGenre item) {
  boolean didDelete = this._albumGenre.remove(item);
  return didDelete;
}


/**
 * Returns the live list, so changes made through it change this album.
 */
public List<LeoGenre> getAlbumGenreList() {
  return _albumGenre;
}


public void setAlbumGenreList(List<LeoGenre> list) {
  _albumGenre = list;
}

/**
 * An out-of-range index returns null instead of throwing.
 */
public LeoGenre getAlbumGenreItem(int index) {
	if (index>=0 && index<_albumGenre.size())
		return _albumGenre.get(index);
	return null;
}

// Relationship: albumTracks
public void addAlbumTracksItem(LeoTrack item) {
  _albumTracks.add(item);
}


public boolean removeAlbumTracksItem(LeoTrack item) {
  boolean didDelete = this._albumTracks.remove(item);
  return didDelete;
}


public List<LeoTrack> getAlbumTracksList() {
  return _albumTracks;
}


public void setAlbumTracksList(List<LeoTrack> list) {
  _albumTracks = list;
}

public LeoTrack getAlbumTracksItem(int index) {
	if (index>=0 && index<_albumTracks.size())
		return _albumTracks.get(index);
	return null;
}

	
/**
 * A trailing "Z" is matched as a literal, and that text is parsed in UTC. Any
 * other text must end in a numeric offset such as +0100. Fractional seconds fail and give null. A
 * new formatter is made per call because SimpleDateFormat is not thread-safe.
 */
private Date parseTime(String time) {
    SimpleDateFormat dateFinder;
    Date outDate = null;

    if ((time==null) || (time.isEmpty()))
    {
        return outDate;
    }else
    {
        if(time.endsWith("Z"))
        {
            dateFinder = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
            dateFinder.setTimeZone(TimeZone.getTimeZone("UTC"));
        }else
        {
            dateFinder = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
        }
        try {
            return dateFinder.parse(time);
        } catch (Exception e) {
            return outDate;
        }
    }
}
	

}
