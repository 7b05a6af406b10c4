/*
 * Holds album name, artist name, a refresh-state number, a genre list and a parent collection for
 * one meta source, filled from JSON. Every constructor runs initAllRelationships first, so the
 * genre list exists before any parsing. The JSON constructors and loadDataFromJSON parse with
 * firstTime true, which resets each scalar field. updateDataFromJSON parses with false and touches
 * only keys the update carries. The halfling flag is cleared whenever the parsed object has a
 * non-null "version".
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoGenre;
import com.ralbenor.leo.LeoMetaCollection;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoMetaSource extends LeoUSSIObject {

    private String _albumName;
    private String _artistName;
    private List<LeoGenre> _genres;
    private LeoMetaCollection _parent;
    private short _metaRefreshState;

    public _LeoMetaSource(String nodeId, String usn, LeoProduct product) {
        super(nodeId, usn, product);
        initAllRelationships();
    }

    public _LeoMetaSource(JSONObject object) throws JSONException {
        this(object, true);
    }

    public _LeoMetaSource(JSONObject object, boolean isHalfling) throws JSONException {
        super(object);
        initAllRelationships();
        // initFromJSON may clear the halfling flag, but setHalfling(isHalfling) runs afterwards,
        // so the new object ends up with the flag the caller passed.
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

            // On a full load a missing key still resets the field, here to the empty string; on an
            // update a missing key leaves the current value untouched.
            if (firstTime || propertyObject.has("albumName")) {
                String albumName = propertyObject.optString("albumName", "");
                this.setAlbumName(albumName);
            }
            if (firstTime || propertyObject.has("artistName")) {
                String artistName = propertyObject.optString("artistName", "");
                this.setArtistName(artistName);
            }
            if (firstTime || propertyObject.has("metaRefreshState")) {
                // optInt falls back to 0 when the key is missing or not numeric, and the cast
                // keeps only the low 16 bits, so 70000 would be stored as 4464.
                short metaRefreshState = (short)propertyObject.optInt("metaRefreshState", 0);
                this.setMetaRefreshState(metaRefreshState);
            }
        }

        initJSONRelationships(propertyObject, firstTime);

        // if the JSON has been retrieved via the resource route or via a WS incremental change,
        // flag this object as no longer being a halfling.
        if ((propertyObject != null) && !propertyObject.isNull("version")) {
            this.setHalfling(false);
        }
    }

    /**
     * Has no body, so no JSON key changes the genres or the parent; they change only through the
     * setters and list methods below.
     */
    private void initJSONRelationships(JSONObject rels, boolean firstTime) {

    }

    private void initAllRelationships() {
        _genres = new ArrayList<LeoGenre>();
        _parent = null;

    }

    public String getAlbumName() {
        return _albumName;
    }
    public void setAlbumName(String value) {
        _albumName = value;
    }
    public String getArtistName() {
        return _artistName;
    }
    public void setArtistName(String value) {
        _artistName = value;
    }
    public short getMetaRefreshState() {
        return _metaRefreshState;
    }
    public void setMetaRefreshState(short value) {
        _metaRefreshState = value;
    }


    public void addGenresItem(LeoGenre item) {
        _genres.add(item);
    }
    public boolean removeGenresItem(LeoGenre item) {
        return _genres.remove(item);
    }
    public List<LeoGenre> getGenresList() {
        // Returns the live list, not a copy, so changes made by the caller show up in this object.
        return _genres;
    }
    public void setGenresList(List<LeoGenre> items) {
        _genres = items;
    }
    /**
     * Returns null for a negative index or one at or past the list size instead of throwing; for
     * example, index 3 on a list of three genres gives null.
     */
    public LeoGenre getGenresItem(int index) {
        LeoGenre result = null;
        if ((index >= 0) && (index < _genres.size())) {
            result = _genres.get(index);
        }
        return result;
    }



    public LeoMetaCollection getParentItem() {
        return _parent;
    }
    public void setParentItem(LeoMetaCollection item) {
        _parent = item;
    }

}
