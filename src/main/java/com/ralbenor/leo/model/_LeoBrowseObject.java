/*
 * Models a node in a browse tree: artwork and ident strings, a totalCount, child LeoBrowseObject
 * nodes and a parent link. Full parses reset the three fields and rebuild the children from the
 * "children" array, building each one through _LeoObjectFactory with this node's product item.
 * updateDataFromJSON changes only the keys present, and the parent link is not read from JSON.
 */
package com.ralbenor.leo.model;

import androidx.annotation.CallSuper;

import com.ralbenor.leo.LeoBrowseObject;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class _LeoBrowseObject extends LeoUSSIObject {
    private String _artwork;
    private String _ident;
    /**
     * Stored as read and not tied to the size of the child list.
     */
    private long _totalCount;
    private List<LeoBrowseObject> _children;
    private LeoBrowseObject _parent;

    /**
     * The halfling argument, applied last, overrides the version check in initFromJSON.
     */
    public _LeoBrowseObject(JSONObject jsonObject, boolean halfling) throws JSONException {
        super(jsonObject);
        initAllRelationships();
        initFromJSON(jsonObject, true);
        setHalfling(halfling);
    }

    public _LeoBrowseObject(JSONObject jsonObject) throws JSONException {
        this(jsonObject, true);
    }

    public _LeoBrowseObject(String objID, String objName, LeoProduct productItem) {
        super(objID, objName, productItem);
        initAllRelationships();
    }

    @Override
    @CallSuper
    public void loadDataFromJSON(JSONObject object) throws JSONException {
        super.loadDataFromJSON(object);
        initFromJSON(object, true);
    }

    @Override
    @CallSuper
    public void updateDataFromJSON(JSONObject object) throws JSONException {
        super.updateDataFromJSON(object);
        initFromJSON(object, false);
    }

    /**
     * With full true, absent keys reset artwork and ident to "" and totalCount to 0; with full
     * false they are skipped.
     */
    @CallSuper
    private void initFromJSON(JSONObject object, boolean full) throws JSONException {
        if (object != null) {
            if (full || object.has("artwork")) {
                setArtwork(object.optString("artwork", ""));
            }
            if (full || object.has("ident")) {
                setIdent(object.optString("ident", ""));
            }
            if (full || object.has("totalCount")) {
                setTotalCount(object.optLong("totalCount", 0));
            }
        }

        // Runs before the loop so that a full parse or a new "children" array replaces the old
        // children instead of adding to them.
        initJSONRelationships(object, full);

        if (object != null) {
            JSONArray jRelArray = object.optJSONArray("children");
            if (jRelArray != null) {
                for (int i = 0; i < jRelArray.length(); i++) {
                    JSONObject jRelItem = jRelArray.getJSONObject(i);
                    if (jRelItem != null) {
                        // getJSONObject throws JSONException when an element is not an object, and
                        // the exception ends the parse.
                        LeoBrowseObject relItemObj = _LeoObjectFactory.LeoBrowseObjectFromJSON(jRelItem, this.getProductItem());
                        addChildrenItem(relItemObj);
                    }
                }
            }
        }
        // isNull covers both an absent key and JSON null.
        if ((object != null) && (!object.isNull("version"))) {
            setHalfling(false);
        }
    }

    @CallSuper
    private void initAllRelationships() {
        _children = new ArrayList<>();
        _parent = null;
    }

    @CallSuper
    private void initJSONRelationships(JSONObject object, boolean full) {
        if (full || ((object != null) && (object.has("children")))) {
            _children = new ArrayList<>();
        }
    }


    @SuppressWarnings("WeakerAccess")
    public String getArtwork() {
        return _artwork;
    }

    public void setArtwork(String artwork) {
        this._artwork = artwork;
    }


    @SuppressWarnings("WeakerAccess")
    public String getIdent() {
        return _ident;
    }

    public void setIdent(String ident) {
        this._ident = ident;
    }



    @SuppressWarnings("WeakerAccess")
    public long getTotalCount() {
        return _totalCount;
    }


    public void setTotalCount(long totalCount) {
        _totalCount = totalCount;
    }


    public void addChildrenItem(LeoBrowseObject childrenItem) {
        this._children.add(childrenItem);
    }

    /**
     * Removes the first equal element and returns whether one was found.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean removeChildrenItem(LeoBrowseObject childrenItem) {
        return this._children.remove(childrenItem);
    }

    public List<LeoBrowseObject> getChildrenList() {
        return _children;
    }

    /**
     * Stores the given reference; the next full parse or "children" update replaces it.
     */
    public void setChildrenList(List<LeoBrowseObject> childrenList) {
        _children = childrenList;
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public LeoBrowseObject getChildrenItem(int atIndex) {
        if ((atIndex >= 0) && (atIndex < _children.size())) {
            return _children.get(atIndex);
        } else {
            return null;
        }
    }

    public LeoBrowseObject getParentItem() {
        return _parent;
    }

    /**
     * Stores the link only; this node is not added to the parent's child list.
     */
    public void setParentItem(LeoBrowseObject parentItem) {
        _parent = parentItem;
    }





}
