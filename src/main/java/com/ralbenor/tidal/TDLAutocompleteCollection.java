/*
 * Requests search autocompletions for a query and turns the answer into one mixed list of track,
 * album, artist and playlist models. queryString url-encodes the query, builds the autocomplete
 * path from the type list and the group flag, then calls request. With grouping on, which is the
 * default, request fetches the JSON itself, reads the grouped arrays in a fixed order and hands
 * the collection to the handler. With grouping off it defers to the base collection, and
 * appendItems parses flat arrays whose elements each carry a type and an item.
 */
package com.ralbenor.tidal;

import com.ralbenor.util.MapUtils;
import com.ralbenor.util.StringUtils;
import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclass of TDLCollection that requests autocompletions from TIDALs API.
 */
public class TDLAutocompleteCollection extends TDLCollection<TDLModel> {

    static private final String TAG = "TDLAutocompleteCollection";
    /**
     * Maps the type field of flat results to model classes; an unknown type gives null and that
     * element is skipped in appendItems.
     */
    static final private Map<String, ? extends Class<? extends TDLModel>> TYPE_TO_CLASS = MapUtils.map(
            "TRACK", TDLTrack.class,
            "ALBUM", TDLAlbum.class,
            "ARTIST", TDLArtist.class,
            "PLAYLIST", TDLPlaylist.class
    );
    /**
     * Keys match the array names in a grouped response; every entry of GROUPS is a key here, so
     * the lookup in request never yields null.
     */
    final private static Map<String, ? extends Class<? extends TDLModel>> GROUPED_TYPE_TO_CLASS = MapUtils.map(
            "tracks", TDLTrack.class,
            "albums", TDLAlbum.class,
            "artists", TDLArtist.class,
            "playlists", TDLPlaylist.class
    );
    /**
     * Fixed reading order for grouped results, so artists come first and tracks last in _items.
     */
    final private static String[] GROUPS = new String[]{"artists", "albums", "playlists", "tracks"};

    /**
     * Joined with commas into the types parameter, giving TRACK,ALBUM,ARTIST,PLAYLIST by default.
     */
    private String[] _types = new String[] {"TRACK", "ALBUM", "ARTIST", "PLAYLIST"};
    private List<TDLTrack> _tracks;
    private List<TDLAlbum> _albums;
    private List<TDLArtist> _artists;
    private List<TDLPlaylist> _playlists;
    private boolean _group = true;

    /**
     * For example, a base total of 250 reports 100; after a grouped response the total is the
     * parsed count, so 3 artists plus 2 tracks gives 5.
     */
    @Override
    public int getTotalNumberOfItems() {
        // Autocomplete results are capped at 100 items.
        return Math.min(super.getTotalNumberOfItems(), 100);
    }

    /**
     * Sets the request path based on the query string and calls request.
     *
     * @param completionHandler response handler to call when request complete
     */
    public void queryString(String query, TidalAPI.CallCompletionHandler<TDLCollection<TDLModel>> completionHandler) {
        query = XMLString.urlEncode(query);
        String types = StringUtils.join(_types, ",");
        setRequestPath(String.format("search/autocomplete?query=%s&countryCode={{countryCode}}&types=%s&group=%s", query, types, _group ? "true" : "false"));
        request(completionHandler);
    }

    @Override
    public void request(final TidalAPI.CallCompletionHandler<TDLCollection<TDLModel>> completion) {
        if (!_group) {
            super.request(completion);
        } else {
            // Without a handler, no request is made.
            if (completion == null) return;
            TDLHTTPRequester.get(getRequestPath(), new JsonObjectCompletionHandler() {
                @Override
                public void onComplete(JSONObjectResponse response) {
                    if (response.hasContent()) {
                        // Replaces any earlier items, so each grouped response starts a fresh
                        // list.
                        _items = new ArrayList<>(20);
                        for (String group : GROUPS) {
                            Class<? extends TDLModel> modelClass = GROUPED_TYPE_TO_CLASS.get(group);
                            JSONArray array = response.getObject().optJSONArray(group);
                            // A group missing from the response yields null and is skipped.
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject element = array.optJSONObject(i);
                                    // A failure to create or parse one element drops only that
                                    // element; the rest of the group is still read.
                                    try {
                                        TDLModel model = modelClass.newInstance();
                                        model.parseModel(element);
                                        _items.add(model);
                                    } catch (Exception e) {
                                        // items that fail to parse are skipped
                                    }
                                }
                            }
                        }
                        _totalNumberOfItems = _items.size();
                        completion.onTidalAPICallComplete(response.getError(), TDLAutocompleteCollection.this);
                    } else {
                        completion.onTidalAPICallComplete(response.getError(), null);
                    }
                    // Reset after the handler runs, in both the content and the no-content branch.
                    _requesting = false;
                }
            });
        }
    }

    @Override
    public void appendItems(JSONArray array) {
        // Created before the null check, so _items is non-null after any call, even one with a
        // null array.
        if (_items == null) _items = new ArrayList<>(_totalNumberOfItems);
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            if (element != null) {
                // A missing type becomes the empty string, which has no entry in TYPE_TO_CLASS.
                String type = element.optString("type", "");
                Class<? extends TDLModel> modelClass = TYPE_TO_CLASS.get(type);
                JSONObject model = element.optJSONObject("item");
                if (modelClass != null && model != null) {
                    try {
                        TDLModel item = modelClass.newInstance();
                        item.parseModel(model);
                        _items.add(item);
                    } catch (Exception e) {
                        // items that fail to parse are skipped
                    }
                }
            }
        }
    }

}
