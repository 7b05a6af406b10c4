/*
 * Models the DAB radio input. On each load or update it rebuilds its station list from the JSON
 * "children" array, keeping only the first entry for each USSI. It maps the numeric state to
 * DABState and checks favourites and presets against the current USSI. rescan clears the list and
 * asks the product to scan, and the list fills again only when later JSON brings children.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoInputDAB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputDAB extends _LeoInputDAB {

    /**
     * Replaced as a whole whenever incoming JSON has children; getStations hands out copies.
     */
    private List<LeoUSSIObject> _stations = new ArrayList<LeoUSSIObject>();
    private LeoInputDAB(String inputStr, String fetchPath, LeoProduct productItem) {
        super(inputStr, fetchPath, productItem);
    }

    public LeoInputDAB(JSONObject json) throws JSONException {
        super(json);
    }

    /**
     * Builds an input with the DAB_RADIO raw value and an empty fetch path.
     */
    public LeoInputDAB(LeoProduct productItem) {
        this(LeoInput.Input.DAB_RADIO.rawValue, "", productItem);
    }

    /**
     * UNDEFINED has a null value, so fromValue can never match it and returns it only as the
     * fallback: 2 gives SCANNING and 7 gives UNDEFINED.
     */
    public enum DABState {
        IDLE(0), PLAYING(1), SCANNING(2), INITIALISING(3), UNDEFINED(null);

        private final Integer _value;

        private DABState(Integer value) {
            this._value = value;
        }

        public static DABState fromValue(int n) {
            for (DABState state : DABState.values()) {
                // The null check comes first because comparing a null Integer with an int would
                // unbox it and throw.
                if (state._value != null && state._value == n) {
                    return state;
                }
            }
            return DABState.UNDEFINED;
        }
    }

    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
        _loadStations(json);
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
        _loadStations(json);
    }

    private void _loadStations(JSONObject json) {
        JSONArray children = json.optJSONArray("children");
        // With no children key the current list is kept, so an update without children leaves the
        // stations alone; an empty array clears them.
        if (children == null) {
            return;
        }
        _stations.clear();
        for (int i = 0; i < children.length(); ++i) {
            JSONObject child;
            try {
                child = children.getJSONObject(i);
                if (child != null) {
                    // A child without a USSI counts as "", so all such children collapse into one
                    // station.
                    String ussi = child.optString("ussi", "");
                    // Skip stations whose USSI is already in the list
                    for (LeoUSSIObject station : _stations) {
                        // Linear search, so loading n children costs O(n²) comparisons. With two
                        // children using "s1", only the first is kept.
                        if (ussi.equals(station.getUssi())) {
                            ussi = null;
                            break;
                        }
                    }
                    if (ussi != null) {
                        LeoRadioObject station =
                                new LeoRadioObject(child);
                        station.setProductItem(getProductItem());
                        _stations.add(station);
                    }
                }
            } catch (JSONException e) {
                // A bad element is logged and skipped, and the rest of the array is still read.
                e.printStackTrace();
            }
        }
    }

    /**
     * The local list is emptied at once and the command is sent with a null callback, so no result
     * reaches this object.
     */
    public void rescan() {
        _stations.clear();
        getProductItem().getPath(getFetchPath() +
                "?cmd=scanStations", null);
    }

    public DABState getDABState() {
        return DABState.fromValue(getState());
    }

    @Override
    public boolean isFavourite() {
        return getProductItem().FAVOURITES.getFavouriteForFavouriteUSSI(
                getCurrent()) != null;
    }

    public boolean isPreset() {
        LeoFavourite fav = getProductItem().FAVOURITES
                .getFavouriteForFavouriteUSSI(getCurrent());
        // false when the current USSI has no favourite.
        return fav != null ? fav.isPreset() : false;
    }

    public List<LeoUSSIObject> getStations() {
        List<LeoUSSIObject> out = new ArrayList<LeoUSSIObject>();
        out.addAll(_stations);
        return out;
    }
}
