/*
 * Holds a list of LeoStore children parsed from a JSON object's "children" array, on top of the
 * data LeoRootObject keeps. The JSON constructors and loadDataFromJSON always rebuild the list
 * from scratch. updateDataFromJSON swaps in a new list only when the update carries "children",
 * and otherwise keeps the current one. Each parsed child is given this object's product item. A
 * non-null "version" key clears the halfling flag, but the JSON constructors then set the flag to
 * their own argument, which defaults to true.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoStores extends LeoRootObject {

    private List<LeoStore> _stores;

    public _LeoStores(String type, String ussi, LeoProduct product) {
        super(type, ussi, product);
        initAllRelationships();
    }

    public _LeoStores(JSONObject data) throws JSONException {
        this(data, /* halfling: */ true);
    }

    public _LeoStores(JSONObject data, boolean halfling) throws JSONException {
        super(data);
        initAllRelationships();
        // initFromJSON runs before setHalfling, so the halfling argument wins over any clearing
        // caused by a "version" key.
        initFromJSON(data, /* replace: */ true);
        setHalfling(halfling);
    }

    public void loadDataFromJSON(JSONObject data) throws JSONException {
        super.loadDataFromJSON(data);
        initFromJSON(data, /* replace: */ true);
    }

    public void updateDataFromJSON(JSONObject data) throws JSONException {
        super.updateDataFromJSON(data);
        initFromJSON(data, /* replace: */ false);
    }

    private void initFromJSON(JSONObject data, boolean replace) throws JSONException {
        initJSONRelationships(data, replace);

        if (data != null) {
            JSONArray array = data.optJSONArray("children");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        LeoStore item = new LeoStore(jsonObject);
                        item.setProductItem(this.getProductItem());
                        addStoresItem(item);
                    }
                }
            }
        }
        if ((data != null) && !data.isNull("version")) {
            setHalfling(false);
        }
    }

    private void initAllRelationships() {
        _stores = new ArrayList<LeoStore>();
    }

    private void initJSONRelationships(JSONObject data, boolean replace) {
        // Starting a fresh list when "children" is present makes an update replace the stored
        // children instead of appending duplicates to them; an update without the key leaves the
        // list untouched.
        if (replace || ((data != null) && data.has("children"))) {
            _stores = new ArrayList<LeoStore>();
        }
    }

    public void addStoresItem(LeoStore item) {
        _stores.add(item);
    }

    public boolean removeStoresItem(LeoStore item) {
        return _stores.remove(item);
    }

    public List<LeoStore> getStoresList() {
        return _stores;
    }

    public void setStoresList(List<LeoStore> list) {
        _stores = list;
    }

    public LeoStore getStoresItem(int location) {
        // Out-of-range indexes return null instead of throwing: with three stores, both 3 and -1
        // give null.
        if ((location >= 0) && (location < _stores.size())) {
            return _stores.get(location);
        }
        return null;
    }
}
