/*
 * Models a multiroom group: a master udn and its own udn, state and status codes, a supported
 * client count, and a list of player children built from JSON. Constructors and loadDataFromJSON
 * parse with firstTime true, so every scalar is reset to its default and the children list is
 * rebuilt. updateDataFromJSON passes false, so only keys present in the update are applied.
 * initFromJSON sets the scalars first, then lets initJSONRelationships decide whether to drop the
 * old children, then appends players parsed from the "children" array.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoMultiroomPlayer;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoMultiroom extends LeoUSSIObject {

    private String _masterUdn;
    private short _state;
    private short _statusCode;
    /**
     * Starts at 7 to match the default used when parsing, so an object built from a node id has
     * the same value as one loaded from JSON without this key.
     */
    private short _supportedClientCount = 7;
    private String _udn;
    private List<LeoMultiroomPlayer> _children;

    public _LeoMultiroom(String nodeId, String usn, LeoProduct product) {
        super(nodeId, usn, product);
        initAllRelationships();
    }

    public _LeoMultiroom(JSONObject object) throws JSONException {
        this(object, true);
    }

    public _LeoMultiroom(JSONObject object, boolean isHalfling) throws JSONException {
        super(object);
        initAllRelationships();
        initFromJSON(object, true);
        setHalfling(isHalfling);
    }

    public void loadDataFromJSON(JSONObject object) throws JSONException {
        super.loadDataFromJSON(object);
        initFromJSON(object, true);
    }

    public void updateDataFromJSON(JSONObject object) throws JSONException {
        super.updateDataFromJSON(object);
        initFromJSON(object, false);
    }

    private void initFromJSON(JSONObject propertyObject, boolean firstTime) throws JSONException {

        if (propertyObject != null) {

            if (firstTime || propertyObject.has("masterUdn")) {
                String masterUdn = propertyObject.optString("masterUdn", "");
                this.setMasterUdn(masterUdn);
            }
            if (firstTime || propertyObject.has("state")) {
                short state = (short)propertyObject.optInt("state", 0);
                this.setState(state);
            }
            if (firstTime || propertyObject.has("statusCode")) {
                short statusCode = (short)propertyObject.optInt("statusCode", 0);
                this.setStatusCode(statusCode);
            }
            if (firstTime || propertyObject.has("supportedClientCount")) {
                // A missing key on a full load gives 7, not 0, unlike the other numeric fields
                // here.
                short supportedClientCount = (short)propertyObject.optInt("supportedClientCount", 7);
                this.setSupportedClientCount(supportedClientCount);
            }
            if (firstTime || propertyObject.has("udn")) {
                String udn = propertyObject.optString("udn", "");
                this.setUdn(udn);
            }
        }

        // Must run before the loop below; it empties the list when needed, so parsed players
        // replace the old ones instead of being appended after them.
        initJSONRelationships(propertyObject, firstTime);

        if (propertyObject != null) {
            // optJSONArray gives null when the key is missing or holds no array, so such input
            // leaves the list as initJSONRelationships left it.
            JSONArray relChildren = propertyObject.optJSONArray("children");
            if (relChildren != null) {
                for (int i = 0; i < relChildren.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // stops the rest of the parse.
                    JSONObject relObject = relChildren.getJSONObject(i);
                    if (relObject != null) {
                        LeoMultiroomPlayer child = new LeoMultiroomPlayer(relObject);
                        // Each child gets this group's product item; an update whose "children"
                        // array holds two players leaves exactly those two in the list.
                        child.setProductItem(this.getProductItem());
                        this.addChildrenItem(child);
                    }
                }
            }

        }

        // if the JSON has been retrieved via the resource route or via a WS incremental change,
        // flag this object as no longer being a halfling.
        if ((propertyObject != null) && !propertyObject.isNull("version")) {
            this.setHalfling(false);
        }
    }

    private void initAllRelationships() {
        _children = new ArrayList<LeoMultiroomPlayer>();
    }

    private void initJSONRelationships(JSONObject rels, boolean firstTime) {
        // On a full load the list is always replaced, even without a "children" key, so players
        // from an earlier load are dropped.
        if (firstTime) {
            _children = new ArrayList<LeoMultiroomPlayer>();
        }
        else if (rels != null){
            // an incremental update only replaces the existing children
            // when it carries a 'children' entry of its own.
            if (rels.has("children")) {
                _children = new ArrayList<LeoMultiroomPlayer>();
            }
        }
    }

    public String getMasterUdn() {
        return _masterUdn;
    }
    public void setMasterUdn(String value) {
        _masterUdn = value;
    }
    public short getState() {
        return _state;
    }
    public void setState(short value) {
        _state = value;
    }
    public short getStatusCode() {
        return _statusCode;
    }
    public void setStatusCode(short value) {
        _statusCode = value;
    }
    public short getSupportedClientCount() {
        return _supportedClientCount;
    }
    public void setSupportedClientCount(short value) {
        _supportedClientCount = value;
    }
    public String getUdn() {
        return _udn;
    }
    public void setUdn(String value) {
        _udn = value;
    }


    public void addChildrenItem(LeoMultiroomPlayer item) {
        _children.add(item);
    }
    public boolean removeChildrenItem(LeoMultiroomPlayer item) {
        return _children.remove(item);
    }
    public List<LeoMultiroomPlayer> getChildrenList() {
        // Returns the live list, not a copy, so caller edits change this group's children.
        return _children;
    }
    public void setChildrenList(List<LeoMultiroomPlayer> items) {
        _children = items;
    }
    /**
     * Returns null for any index outside 0 to size minus one rather than throwing.
     */
    public LeoMultiroomPlayer getChildrenItem(int index) {
        LeoMultiroomPlayer result = null;
        if ((index >= 0) && (index < _children.size())) {
            result = _children.get(index);
        }
        return result;
    }

}
