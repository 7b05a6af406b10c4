/*
 * Holds one favourite entry and fills its fields from a JSON object. The JSON constructor,
 * loadDataFromJSON and updateDataFromJSON all go through initFromJSON. A full load (all true) sets
 * every field, using a default when the key is missing, while an update changes only the keys
 * present in the data. Some values are normalised on the way in: availability accepts "1"/"0" or
 * booleans, a reason of 999 means none, and favouriteClass loses a trailing ".leo". A non-null
 * "version" marks the object as no longer a halfling.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoPlaylist;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.util.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/* Base class of {@link LeoFavourite}. You should use that class rather than
 * referencing this one directly.
 */
public class _LeoFavourite extends LeoUSSIObject {

  private String _artwork;
  private Boolean _available;
  /**
   * Null when the data had no "reason" or a value optInt could not read as a number; see
   * initFromJSON.
   */
  private Integer _reason = null;
  private String _bitRate;
  private String _favouriteClass;
  private String _favouriteUssi;
  private String _genre;
  private short _presetID;
  private String _stationKey;
  private String _stationId;
  private String _artist;
  private Date _timeStamp;
  private long _frequency;

  /**
   * Never filled from JSON; only setPlaylistItem changes it, and initAllRelationships clears it.
   */
  private LeoPlaylist _playlist;

  public _LeoFavourite(String ussi, String name, LeoProduct product) {
    super(ussi, name, product);
    initAllRelationships();
  }

  public _LeoFavourite(JSONObject data, boolean halfling) throws JSONException {
    super(data);

    initAllRelationships();
    initFromJSON(data, true);

    // Runs after initFromJSON, so the halfling argument overrides the clearing that a "version"
    // key would otherwise cause.
    setHalfling(halfling);
  }

  public _LeoFavourite(JSONObject data) throws JSONException {
    this(data, true);
  }

  @Override
  public void loadDataFromJSON(JSONObject data) throws JSONException {
    super.loadDataFromJSON(data);
    initFromJSON(data, true);
  }

  @Override
  public void updateDataFromJSON(JSONObject data) throws JSONException {
    super.updateDataFromJSON(data);
    // With all false, fields whose key is absent keep their current values.
    initFromJSON(data, false);
  }

  private void initFromJSON(JSONObject data, boolean all) throws JSONException {
    if (data != null) {
      if (all || data.has("artwork")) {
        setArtwork(data.optString("artwork", ""));
      }
      if (all || data.has("available")) {
        // optString turns a numeric 1 into "1" and a boolean true into "true". Numbers and the
        // strings "1"/"0" are therefore caught by the first two tests, and booleans fall through
        // to optBoolean.
        String avail = data.optString("available", "");
        if (avail.equals("1")) {
          setAvailable(true);
        } else if (avail.equals("0")) {
          setAvailable(false);
        } else if (data.has("available")) {
          setAvailable(data.optBoolean("available", false));
        } else {
          // Reached only on a full load with no "available" key. Null makes hasAvailable return
          // false and isAvailable read as false.
          setAvailable(null);
        }
      }
      if (all || data.has("reason")) {
        // 999 marks a missing value: an absent or non-numeric reason, or a literal 999, all end up
        // as null.
        Integer reason = data.optInt("reason", 999);
        setReason(reason == 999 ? null : reason);
      }
      if (all || data.has("bitRate")) {
        setBitRate(data.optString("bitRate", ""));
      }
      if (all || data.has("favouriteClass")) {
        setFavouriteClass(data.optString("favouriteClass", ""));
      }
      if (all || data.has("favouriteUssi")) {
        setFavouriteUssi(data.optString("favouriteUssi", ""));
      }
      if (all || data.has("genre")) {
        setGenre(data.optString("genre", ""));
      }
      if (all || data.has("presetID")) {
        // The int is narrowed to short, so values outside -32768..32767 wrap; for example, 40000
        // becomes -25536.
        setPresetID((short)data.optInt("presetID", 0));
      }
      if (all || data.has("stationKey")) {
        setStationKey(data.optString("stationKey", ""));
      }
      if (all || data.has("stationId")) {
        setStationId (data.optString("stationId", ""));
      }
      if (all || data.has("artist")) {
        // Assigned directly, since there is no setter for artist.
        _artist = data.optString("artist", "");
      }
      if (all || data.has("timeStamp")) {
        long t = DateUtils.timeFromTimestamp(data.optString("timeStamp", ""), DateUtils.Format.W3C);

        // An empty or unparsable timeStamp falls back to a stable, non-negative value
        // derived from the ussi.
        if (t <= 0) {
          t = Math.abs(this.getUssi().hashCode());
        }
        setTimeStamp(new Date(t));
      }
      if (all || data.has("frequency")) {
        setFrequency(data.optLong("frequency", 0));
      }
    }

    initJSONRelationships(data, all);

    if (data != null && !data.isNull("version")) {
      setHalfling(false);
    }
  }

  private void initAllRelationships() {

    _playlist = null;
  }

  public String getArtwork() {
    return _artwork;
  }

  public void setArtwork(String artwork) {
    this._artwork = artwork;
  }

  public boolean isAvailable() {
    // An unknown (null) availability reads as false; use hasAvailable to tell it apart from an
    // explicit false.
    return _available != null? _available : false;
  }

  public void setAvailable(Boolean available) {
    this._available = available;
  }

  public Integer getReason() {
    return _reason;
  }

  public void setReason(Integer reason) {
    this._reason = reason;
  }

  public boolean hasAvailable() {
    return _available != null;
  }

  public String getBitRate() {
    return _bitRate;
  }

  public void setBitRate(String bitRate) {
    this._bitRate = bitRate;
  }

  public String getFavouriteClass() {
    return _favouriteClass;
  }

  public void setFavouriteClass(String favouriteClass) {
    // Strips one trailing ".leo", so "station.leo" becomes "station"; null and other values pass
    // through unchanged.
    this._favouriteClass =
      (favouriteClass != null && favouriteClass.endsWith(".leo")) ? favouriteClass.substring(0, favouriteClass.length() - 4) : favouriteClass;
  }

  public String getFavouriteUssi() {
    return _favouriteUssi;
  }

  public void setFavouriteUssi(String favouriteUssi) {
    this._favouriteUssi = favouriteUssi;
  }

  public String getGenre() {
    return _genre;
  }

  public void setGenre(String genre) {
    this._genre = genre;
  }

  public short getPresetID() {
    return _presetID;
  }

  public void setPresetID(short presetID) {
    this._presetID = presetID;
  }

  public void setStationKey(String stationKey) {
    this._stationKey = stationKey;
  }

  public String getStationKey() {
    return _stationKey;
  }

  public void setStationId(String stationId) {
    this._stationId = stationId;
  }

  public String getStationId() {
    return _stationId;
  }

  public String getArtist() {
    return _artist;
  }

  public Date getTimeStamp() {
    return _timeStamp;
  }

  public void setTimeStamp(Date _timeStamp) {
    this._timeStamp = _timeStamp;
  }

  public long getFrequency() {
    return _frequency;
  }

  public void setFrequency(long _frequency) {
    this._frequency = _frequency;
  }

  public LeoPlaylist getPlaylistItem() {
    return _playlist;
  }

  public void setPlaylistItem(LeoPlaylist item) {
    this._playlist = item;
  }

  private void initJSONRelationships(JSONObject data, boolean all) {
  }

}
