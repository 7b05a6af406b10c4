/*
 * Holds a list of file systems built from the "children" array of a JSON object. Loading, updating
 * and the JSON constructor all go through initFromJSON. It first lets initJSONRelationships
 * replace the list, then appends one LeoFileSystem per child, each given this object's product.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Base class of {@link LeoFileSystems}. You should use that class rather than
 * referencing this one directly.
 */
public class _LeoFileSystems extends LeoRootObject {

  private List<LeoFileSystem> _fileSystems;

  public _LeoFileSystems(JSONObject data, boolean halfling) throws JSONException {
    super(data);

    initAllRelationships();
    initFromJSON(data, true);

    setHalfling(halfling);
  }

  public _LeoFileSystems(JSONObject data) throws JSONException {
    this(data, true);
  }

  public _LeoFileSystems(String ussi, String name, LeoProduct product) {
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

    // Must run before the loop. A full load, or an update carrying "children", starts from an
    // empty list so children are not appended twice. An update without "children" keeps the
    // current list.
    initJSONRelationships(data,all);

    if (data != null) {
      JSONArray children = data.optJSONArray("children");
      if (children != null) {
        for (int i = 0; i < children.length(); i++ ) {
          // getJSONObject throws JSONException for an entry that is not an object, which ends the
          // load with only the earlier children added.
          JSONObject attData = children.getJSONObject(i);
          if (attData != null) {
            LeoFileSystem newItem = new LeoFileSystem(attData);
            newItem.setProductItem(this.getProductItem());
            addFileSystemsItem(newItem);
          }
        }
      }
    }

    if (data != null && !data.isNull("version")) {
      setHalfling(false);
    }
  }

  private void initAllRelationships() {

    _fileSystems = new ArrayList<LeoFileSystem>();
  }

  private void initJSONRelationships(JSONObject data, boolean all) {

    if (all || (data != null && data.has("children")))
      _fileSystems = new ArrayList<LeoFileSystem>();
  }

  public void addFileSystemsItem(LeoFileSystem item) {
    _fileSystems.add(item);
  }

  public boolean removeFileSystemsItem(LeoFileSystem item) {
    return _fileSystems.remove(item);
  }

  public List<LeoFileSystem> getFileSystemsList() {
    return _fileSystems;
  }

  public void setFileSystemsList(List<LeoFileSystem> _fileSystems) {
    this._fileSystems = _fileSystems;
  }

  public LeoFileSystem getFileSystemsItem(int index) {
    // Out-of-range indexes, such as -1 or size(), return null instead of throwing.
    return index < 0 || index >= _fileSystems.size() ? null : _fileSystems.get(index);
  }

}
