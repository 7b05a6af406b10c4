package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoFavourite;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Base class of {@link LeoFavourites}. You should use that class rather than
 * referencing this one directly.
 */
public class _LeoFavourites extends LeoRootObject {

  private List<LeoFavourite> _favourites;

  public _LeoFavourites(JSONObject data, boolean halfling) throws JSONException {
    super(data);

    initAllRelationships();
    initFromJSON(data, true);

    setHalfling(halfling);
  }

  public _LeoFavourites(JSONObject data) throws JSONException {
    this(data, true);
  }

  public _LeoFavourites(String ussi, String name, LeoProduct product) {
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

  /**
   * A full load replaces the list with whatever "children" holds; an update with no "children"
   * keeps the current list.
   */
  private void initFromJSON(JSONObject data, boolean all) throws JSONException {

    initJSONRelationships(data, all);

    if (all || (data != null && data.has("children"))) {
      setFavouritesList(favouritesFromJSON(data));
    }

    if (data != null && !data.isNull("version")) {
      setHalfling(false);
    }
  }

  /**
   * Builds a fresh list and returns it empty for null data or missing "children". Children that
   * fail to read are skipped. Each item shares this object's product.
   */
  private ArrayList<LeoFavourite> favouritesFromJSON(JSONObject data) {
    ArrayList<LeoFavourite> allItems = new ArrayList<>();

    if (data != null) {
      JSONArray children = data.optJSONArray("children");
      if (children != null) {
        for (int i = 0; i < children.length(); i++) {
          try {
            JSONObject attData = children.getJSONObject(i);
            if (attData != null) {
              LeoFavourite newItem = new LeoFavourite(attData);
              newItem.setProductItem(this.getProductItem());
              allItems.add(newItem);
            }
          }
          catch (JSONException e) {
            // skip children that cannot be read as favourites
          }
        }
      }
    }

    return allItems;
  }

  /**
   * Base fields load on the calling thread, and the children are parsed on executorService. The
   * list swap, the halfling clearing and the callback are posted through handler; until that runs,
   * the list read so far stays. A base load failure reports false at once and parses nothing.
   */
  @Override
  public void loadDataFromJSON(final JSONObject data, final OnResult<Boolean> resultHandler) {
    try {
      super.loadDataFromJSON(data);
    }
    catch (JSONException e) {
      resultHandler.result(false, e);
      return;
    }

    executorService.execute(new Runnable() {
      @Override
      public void run() {
        final ArrayList<LeoFavourite> newFavouritesList = favouritesFromJSON(data);

        handler.post(new Runnable() {
          @Override
          public void run() {
            setFavouritesList(newFavouritesList);
            if (data != null && !data.isNull("version")) {
              setHalfling(false);
            }
            resultHandler.result(true, null);
          }
        });
      }
    });
  }

  private void initAllRelationships() {

    _favourites = new ArrayList<LeoFavourite>();
  }

  private void initJSONRelationships(JSONObject data, boolean all) {
    if (all || (data != null && data.has("children")))
      _favourites = new ArrayList<LeoFavourite>();
  }

  public void addFavouritesItem(LeoFavourite item) {
    _favourites.add(item);
  }

  public boolean removeFavouritesItem(LeoFavourite item) {
    return _favourites.remove(item);
  }

  public List<LeoFavourite> getFavouritesList() {
    return _favourites;
  }

  public void setFavouritesList(List<LeoFavourite> _favourites) {
    this._favourites = _favourites;
  }

  public LeoFavourite getFavouritesItem(int index) {
    // An out-of-range index returns null instead of throwing.
    return index < 0 || index >= _favourites.size() ? null : _favourites.get(index);
  }
}
