/*
 * Holds a set of genres read from JSON: a total count plus a list built from the "children" array.
 * All three entry points run initFromJSON. It reads totalCount, resets the list when the data
 * calls for it, then appends one LeoGenre per child, each sharing this object's product.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoGenre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Base class of {@link LeoGenres}. You should use that class rather than
 * referencing this one directly.
 */
public class _LeoGenres extends LeoRootObject {

  /**
   * Read from "totalCount" on its own and never compared with the list, so it can differ from
   * getGenresList().size().
   */
  private int _totalCount;
  private List<LeoGenre> _genres;

  public _LeoGenres(JSONObject data, boolean halfling) throws JSONException {
    super(data);

    initAllRelationships();
    initFromJSON(data, true);

    setHalfling(halfling);
  }

  public _LeoGenres(JSONObject data) throws JSONException {
    this(data, true);
  }

  public _LeoGenres(String ussi, String name, LeoProduct product) {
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
      if (all || data.has("totalCount")) {
        // On a full load a missing key gives 0; on an update a missing key keeps the current
        // count.
        setTotalCount(data.optInt("totalCount", 0));
      }
    }

    // Resets the list before the loop below so children are not appended to an older list. An
    // update without "children" keeps the current list.
    initJSONRelationships(data,all);

    if (data != null) {
      JSONArray children = data.optJSONArray("children");
      if (children != null) {
        for (int i = 0; i < children.length(); i++ ) {
          // Throws JSONException for a non-object entry, stopping the load with only the genres
          // added so far.
          JSONObject attData = children.getJSONObject(i);
          if (attData != null) {
            LeoGenre newItem = new LeoGenre(attData);
            newItem.setProductItem(this.getProductItem());
            addGenresItem(newItem);
          }
        }
      }
    }

    if (data != null && !data.isNull("version")) {
      setHalfling(false);
    }
  }

  private void initAllRelationships() {

    _genres = new ArrayList<LeoGenre>();
  }

  private void initJSONRelationships(JSONObject data, boolean all) {

    if (all || (data != null && data.has("children")))
      _genres = new ArrayList<LeoGenre>();
  }

  /* The total number of genres
  *
  * @return the item's totalCount
  * @see #setTotalCount
  */
  public int getTotalCount() {
    return _totalCount;
  }

  /* The total number of genres
  *
  * @param totalCount the new "totalCount" value
  * @see #getTotalCount
  */
  public void setTotalCount(int totalCount) {
    this._totalCount = totalCount;
  }

  public void addGenresItem(LeoGenre item) {
    _genres.add(item);
  }

  public boolean removeGenresItem(LeoGenre item) {
    return _genres.remove(item);
  }

  public List<LeoGenre> getGenresList() {
    return _genres;
  }

  public void setGenresList(List<LeoGenre> _genres) {
    this._genres = _genres;
  }

  public LeoGenre getGenresItem(int index) {
    // Out-of-range indexes give null rather than an exception.
    return index < 0 || index >= _genres.size() ? null : _genres.get(index);
  }

}
