/*
 * Holds a list of LeoTrack children parsed from a JSON "children" array, plus a totalCount read
 * separately, so the count need not match the list's size. Loads and the JSON constructors rebuild
 * the list and reset the count to 0 when it is absent. updateDataFromJSON replaces the list only
 * if "children" is present and changes the count only if "totalCount" is. Halfling is cleared by a
 * non-null "version", then set by the constructor argument.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _LeoTracks extends LeoUSSIObject {

    private int _totalCount;

    private List<LeoTrack> _tracks;

    public _LeoTracks(String type, String ussi, LeoProduct product) {
        super(type, ussi, product);
        initAllRelationships();
    }

    public _LeoTracks(JSONObject data) throws JSONException {
        this(data, /* halfling: */ true);
    }

    public _LeoTracks(JSONObject data, boolean halfling) throws JSONException {
        super(data);
        initAllRelationships();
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
        if (data != null) {
            if (replace || data.has("totalCount")) {
                // The count is taken as given and is not derived from the number of parsed
                // children.
                setTotalCount(data.optInt("totalCount", 0));
            }
        }

        initJSONRelationships(data, replace);

        if (data != null) {
            JSONArray array = data.optJSONArray("children");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        LeoTrack item = new LeoTrack(jsonObject);
                        // Copies this object's product item to each child, which is parsed with
                        // the single-argument LeoTrack constructor.
                        item.setProductItem(this.getProductItem());
                        addTracksItem(item);
                    }
                }
            }
        }
        if ((data != null) && !data.isNull("version")) {
            setHalfling(false);
        }
    }

    private void initAllRelationships() {
        _tracks = new ArrayList<LeoTrack>();
    }

    private void initJSONRelationships(JSONObject data, boolean replace) {
        // A fresh list when "children" appears means an update replaces the tracks rather than
        // appending to them.
        if (replace || ((data != null) && data.has("children"))) {
            _tracks = new ArrayList<LeoTrack>();
        }
    }

    public int getTotalCount() {
        return _totalCount;
    }

    public void setTotalCount(int val) {
        _totalCount = val;
    }

    public void addTracksItem(LeoTrack item) {
        _tracks.add(item);
    }

    public boolean removeTracksItem(LeoTrack item) {
        return _tracks.remove(item);
    }

    public List<LeoTrack> getTracksList() {
        return _tracks;
    }

    /**
     * Keeps the caller's list itself, so later add and remove calls change that list; passing null
     * makes them throw NullPointerException.
     */
    public void setTracksList(List<LeoTrack> list) {
        _tracks = list;
    }

    public LeoTrack getTracksItem(int location) {
        // Returns null for indexes outside the list, for example 5 on a three-track list.
        if ((location >= 0) && (location < _tracks.size())) {
            return _tracks.get(location);
        }
        return null;
    }
}
