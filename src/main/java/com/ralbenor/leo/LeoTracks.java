/*
 * Fetches pages of tracks from the server for RequestManager's paging interface. getTracks builds
 * a query path from the offset, an optional limit, the online-device filter and the caller's
 * filters and sort options. It sends the path through the product and parses the reply into a new
 * LeoTracks, whose total count and track list go to the callback. getItems forwards to getTracks.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoTracks;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The api for list of tracks on a LEO server
 */
public class LeoTracks extends _LeoTracks implements RequestManager.ItemGetter<LeoTrack> {

    /**
     * Create from a path, a name and a product
     */
    public LeoTracks(String path, String name, LeoProduct product) {
        super(path, name, product);
    }

    /**
     * Create from json
     */
    public LeoTracks(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoTracks(JSONObject json, boolean assumeDataIsComplete) throws JSONException {
        super(json, assumeDataIsComplete);
    }

    /**
     * Create from a product
     */
    public LeoTracks(LeoProduct product) {
        this("tracks", "", product);
    }

    /**
     * Fetch list of tracks
     */
    public void getTracks(final int offset, final int limit, final Filter[] filters, final SortOption[] sortOptions, final OnListResult<LeoTrack> onComplete) {
        String path = getFetchPath() + "?offset=" + offset;
        // A limit of zero or less leaves out the limit parameter.
        if (limit > 0) {
            path += "&limit=" + limit;
        }
        // FILTER_DEVICE_ONLINE is applied to every request, ahead of any caller filters.
        path = FILTER_DEVICE_ONLINE.applyModifierToPath(path);
        if (filters != null) {
            for (Filter filter : filters) {
                path = filter.applyModifierToPath(path);
            }
        }
        if (sortOptions != null) {
            for (SortOption option : sortOptions) {
                path = option.applyModifierToPath(path);
            }
        }
        // With offset 20 and limit 10, the path starts "<fetchPath>?offset=20&limit=10", followed
        // by the filter and sort modifiers in order.
        getProductItem().getPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                List<LeoTrack> tracks = null;
                int totalCount = 0;

                try {
                    if (error == null) {
                        // The reply is parsed into a new object, so this one's data is left
                        // unchanged.
                        LeoTracks tracksObj = new LeoTracks(getProductItem());
                        tracksObj.loadDataFromJSON(json);

                        totalCount = tracksObj.getTotalCount();
                        tracks = tracksObj.getTracksList();
                    }
                } catch (Exception e) {
                    // A parsing failure becomes the error passed on, with a null list and a count
                    // of 0.
                    error = e;
                }

                // The requested offset is passed back so the caller can tell where this page
                // belongs.
                onComplete.result(tracks, offset, totalCount, error);
            }
        });
    }

    @Override
    public void getItems(int offset, int limit, Filter[] filters, SortOption[] sortOptions, OnListResult<LeoTrack> onResult) {
        getTracks(offset, limit, filters, sortOptions, onResult);
    }
}
