package com.ralbenor.leo;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.model._LeoFavourites;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The product's favourites; presets are the favourites with a preset number. */
public class LeoFavourites extends _LeoFavourites {

    public interface UpdateListener {
        void onFavouriteUpdated(boolean success);
    }

    public LeoFavourites(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoFavourites(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoFavourites(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoFavourites(LeoProduct product) {
        this("favourites", "Favourites", product);
    }

    /** The favourite that stands for the item at this ussi, or null. */
    public LeoFavourite getFavouriteForFavouriteUSSI(String favouriteUssi) {
        for (LeoFavourite favourite : getFavouritesList()) {
            if (favouriteUssi != null && favouriteUssi.equals(favourite.getFavouriteUssi())) return favourite;
        }
        return null;
    }

    /** The favourite whose own ussi is this one, or null. */
    public LeoFavourite getfavouriteForUssi(String ussi) {
        for (LeoFavourite favourite : getFavouritesList()) {
            if (ussi != null && ussi.equals(favourite.getUssi())) return favourite;
        }
        return null;
    }

    public List<LeoFavourite> getFavouritesForClass(String favouriteClass) {
        List<LeoFavourite> result = new ArrayList<>();
        for (LeoFavourite favourite : getFavouritesList()) {
            if (favouriteClass.equals(favourite.getFavouriteClass())) result.add(favourite);
        }
        return result;
    }

    public List<LeoFavourite> getPresets() {
        List<LeoFavourite> result = new ArrayList<>();
        for (LeoFavourite favourite : getFavouritesList()) {
            if (favourite.isPreset()) result.add(favourite);
        }
        return result;
    }

    /**
     * Adds the item (or the thing at favouriteUssi) to the favourites; a presetId above 0 makes it
     * that preset, atEnd makes it the next free preset.
     */
    public void setFavourite(LeoUSSIObject item, String favouriteUssi, int presetId, boolean atEnd, final UpdateListener listener) {
        try {
            JSONObject dto = new JSONObject().put("favouriteUssi", item != null ? item.getUssi() : favouriteUssi);
            if (item != null) dto.put("name", item.getName());
            if (presetId > 0) dto.put("presetID", presetId);
            String path = getFetchPath() + (atEnd ? "?presetsAuto=last" : "");
            getProductItem().postMetaPath(path, new JSONArray().put(dto).toString(), new OnResult<JSONObject>() {
                @Override
                public void result(JSONObject json, Throwable error) {
                    _changed(error, listener);
                }
            });
        } catch (JSONException e) {
            if (listener != null) listener.onFavouriteUpdated(false);
        }
    }

    public void clearFavourite(LeoFavourite favourite) {
        removeFavouritesItem(favourite);
        getProductItem().deletePath(favourite.getUssi(), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                _changed(error, null);
            }
        });
    }

    public void movePreset(int from, int to) {
        getProductItem().getPath(getFetchPath() + "?cmd=move_preset&what=" + from + "&where=" + to, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                _changed(error, null);
            }
        });
    }

    /** Reloads the list after a change and tells its observers and the app that favourites and presets changed. */
    void _changed(Throwable error, final UpdateListener listener) {
        if (error != null) {
            if (listener != null) listener.onFavouriteUpdated(false);
            return;
        }
        update(new OnResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject value, Throwable e) {
                notifyUpdate();
                NotificationCentre.instance().postNotification(LeoKitNotification.Favourites.Changed, LeoFavourites.this, null);
                NotificationCentre.instance().postNotification(LeoKitNotification.Presets.Changed, LeoFavourites.this, null);
                if (listener != null) listener.onFavouriteUpdated(true);
            }
        });
    }

    public void observe(final OnResult<LeoFavourites> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoFavourites.this, error);
            }
        });
    }

    public List<LeoFavourite> getFavourites() {
        return getFavouritesList();
    }
}
