/*
 * Represents a genre with a description, an optional parent genre and a list of subgenres, filled
 * from JSON through initFromJSON. A full load sets the description (empty if absent) and rebuilds
 * the parent and subgenre links. An update changes only what its keys carry. Nested "genre" and
 * "children" objects become new LeoGenre instances, which parse their own nested entries the same
 * way, so a tree of genres is built recursively. The album, artist and meta-source links are never
 * read from JSON and change only through their setters and adders.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoGenre;
import com.ralbenor.leo.LeoMetaSource;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Base class of {@link LeoGenre}. You should use that class rather than
 * referencing this one directly.
 */
public class _LeoGenre extends LeoUSSIObject {

  private String _genreDescription;
  /**
   * Filled only through addAlbumItem or setAlbumList; loads leave it untouched.
   */
  private List<LeoAlbum> _album;
  private List<LeoArtist> _artist;
  private LeoMetaSource _metaSource;
  private LeoGenre _parentGenre;
  private List<LeoGenre> _subgenre;

  public _LeoGenre(JSONObject data, boolean halfling) throws JSONException {
    super(data);

    initAllRelationships();
    initFromJSON(data, true);

    setHalfling(halfling);
  }

  public _LeoGenre(JSONObject data) throws JSONException {
    this(data, true);
  }

  public _LeoGenre(String ussi, String name, LeoProduct product) {
    super(ussi, name, product);
    initAllRelationships();
  }

  @Override
  public void loadDataFromJSON(JSONObject data) throws JSONException {
    super.loadDataFromJSON(data);
    initFromJSON(data, true);
  }

  @Override
  public void updateDataFromJSON(JSONObject data) throws JSONException {
    super.updateDataFromJSON(data);
    initFromJSON(data, false);
  }

  private void initFromJSON(JSONObject data, boolean all) throws JSONException {
    if (data != null) {
      if (all || data.has("description")) {
        setGenreDescription(data.optString("description", ""));
      }
    }

    // Clears the parent and subgenre links before they are re-read. A full load, or an update that
    // has "genre" or "children", then replaces them instead of keeping stale entries.
    initJSONRelationships(data,all);

    if (data != null) {
      // optJSONObject returns null when "genre" is missing or is not an object, as with "genre":
      // null. After the reset above, the parent then stays null.
      JSONObject item = data.optJSONObject("genre");
      if (item != null) {
        LeoGenre newItem = new LeoGenre(item);
        newItem.setProductItem(this.getProductItem());
        setParentGenreItem(newItem);
      }
      JSONArray children = data.optJSONArray("children");
      if (children != null) {
        for (int i = 0; i < children.length(); i++ ) {
          // A non-object entry makes getJSONObject throw JSONException, which ends the load with
          // only the subgenres added so far.
          JSONObject attData = children.getJSONObject(i);
          if (attData != null) {
            LeoGenre newItem = new LeoGenre(attData);
            newItem.setProductItem(this.getProductItem());
            addSubgenreItem(newItem);
          }
        }
      }
    }

    if (data != null && !data.isNull("version")) {
      setHalfling(false);
    }
  }

  private void initAllRelationships() {

    _album = new ArrayList<LeoAlbum>();
    _artist = new ArrayList<LeoArtist>();
    // Like the album and artist lists, never read from JSON; only setMetaSourceItem sets it.
    _metaSource = null;
    _parentGenre = null;
    _subgenre = new ArrayList<LeoGenre>();
  }

  private void initJSONRelationships(JSONObject data, boolean all) {

    // Keyed on presence alone, so a "genre" key with a null value still resets the parent.
    if (all || (data != null && data.has("genre")))
      _parentGenre = null;
    if (all || (data != null && data.has("children")))
      _subgenre = new ArrayList<LeoGenre>();
  }

  /* The description of the genre
   *
   * @return the item's genre description
   * @see #setGenreDescription
   */
  public String getGenreDescription() {
    return _genreDescription;
  }

  /* The description of the genre
   *
   * @param genreDescription the new "genre description" value
   * @see #getGenreDescription
   */
  public void setGenreDescription(String genreDescription) {
    this._genreDescription = genreDescription;
  }

  public void addAlbumItem(LeoAlbum item) {
    _album.add(item);
  }

  public boolean removeAlbumItem(LeoAlbum item) {
    return _album.remove(item);
  }

  public List<LeoAlbum> getAlbumList() {
    return _album;
  }

  public void setAlbumList(List<LeoAlbum> _album) {
    this._album = _album;
  }

  public LeoAlbum getAlbumItem(int index) {
    return index < 0 || index >= _album.size() ? null : _album.get(index);
  }

  public void addArtistItem(LeoArtist item) {
    _artist.add(item);
  }

  public boolean removeArtistItem(LeoArtist item) {
    return _artist.remove(item);
  }

  public List<LeoArtist> getArtistList() {
    return _artist;
  }

  public void setArtistList(List<LeoArtist> _artist) {
    this._artist = _artist;
  }

  public LeoArtist getArtistItem(int index) {
    return index < 0 || index >= _artist.size() ? null : _artist.get(index);
  }

  public LeoMetaSource getMetaSourceItem() {
    return _metaSource;
  }

  public void setMetaSourceItem(LeoMetaSource item) {
    this._metaSource = item;
  }

  public LeoGenre getParentGenreItem() {
    return _parentGenre;
  }

  public void setParentGenreItem(LeoGenre item) {
    this._parentGenre = item;
  }

  public void addSubgenreItem(LeoGenre item) {
    _subgenre.add(item);
  }

  public boolean removeSubgenreItem(LeoGenre item) {
    return _subgenre.remove(item);
  }

  public List<LeoGenre> getSubgenreList() {
    return _subgenre;
  }

  public void setSubgenreList(List<LeoGenre> _subgenre) {
    this._subgenre = _subgenre;
  }

  public LeoGenre getSubgenreItem(int index) {
    // Returns null for any index outside 0..size()-1.
    return index < 0 || index >= _subgenre.size() ? null : _subgenre.get(index);
  }

}
