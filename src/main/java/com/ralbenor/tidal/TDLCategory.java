/*
 * Models a TIDAL category of a given Type and fetches both the category lists and the content
 * inside one category. categoriesOfType requests the list for one Type, builds a TDLCategory per
 * JSON object, copies over the keys that object accepts and hands the list to the completion
 * handler. Each category then builds request paths from the type's pathString, its own _path and a
 * content kind, returning a TDLCollection whose request is already started. imageURL turns the
 * stored image ID into a URL whose size suffix depends on the type.
 */
package com.ralbenor.tidal;

import com.ralbenor.KeyValueBase;
import com.volley.JSONArrayResponse;
import com.volley.JsonArrayCompletionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TDLCategory extends KeyValueBase {

    private static final String TAG = "TDLCategory";

    /**
     * Fixed at construction; it selects the first path segment through pathString and the image
     * size suffix in imageURL.
     */
    private final Type _type;

    /**
     * Second path segment of content requests; the constructor presets it only for the four
     * featured subtypes, so FeaturedTop gives top.
     */
    private String _path;
    private boolean _hasAlbums;
    private boolean _hasArtists;
    private boolean _hasPlaylists;
    private boolean _hasTracks;
    private boolean _hasVideos;
    private String _image;
    private String _name;

    /**
     * Moods, for example, requests moods?countryCode={{countryCode}}. The response is parsed even
     * when completion is null, but the list is delivered only to a non-null handler. Without
     * content, the handler gets null instead of a list.
     */
    public static void categoriesOfType(final Type type, final TidalAPI.CallCompletionHandler<List<TDLCategory>> completion) {
        TDLHTTPRequester.get(type.pathString + "?countryCode={{countryCode}}", new JsonArrayCompletionHandler() {
            @Override
            public void onComplete(JSONArrayResponse response) {
                if (response.hasContent()) {
                    JSONArray array = response.getArray();
                    List<TDLCategory> categories = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        // Elements that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (object != null) {
                            // Built through the constructor, so featured subtypes get their preset
                            // path before any JSON values are copied in.
                            TDLCategory category = new TDLCategory(type);
                            Iterator<String> keys = object.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Object value = object.opt(key);
                                // A key is copied only if its value is present, is not JSON null,
                                // and hasValue returns true for it; all other keys in the response
                                // are ignored.
                                if (value != null && value != JSONObject.NULL && category.hasValue(key)) category.setValue(key, value);
                            }
                            categories.add(category);
                        }
                    }
                    // The response error is passed along with the list as well.
                    if (completion != null) completion.onTidalAPICallComplete(response.getError(), categories);
                } else if (completion != null) {
                    completion.onTidalAPICallComplete(response.getError(), null);
                }
            }
        });
    }

    /**
     * Genres, Moods, Featured, Rising and Discovery leave _path null; only the four featured
     * subtypes get a fixed second segment here.
     */
    public TDLCategory(Type type) {
        _type = type;
        switch (type) {
            case Genres:
            case Moods:
                break;
            case Featured:
                break;
            case FeaturedNew:
                _path = "new";
                break;
            case FeaturedRecommended:
                _path = "recommended";
                break;
            case FeaturedExclusive:
                _path = "exclusive";
                break;
            case FeaturedTop:
                _path = "top";
                break;
            case Rising:
                break;
            case Discovery:
                break;
        }
    }

    public String getName() {
        return _name;
    }
    public void setName(String name) {
        _name = name;
    }

    public String getPath() {
        return _path;
    }
    public void setPath(String path) {
        _path = path;
    }

    public boolean hasPlaylists() {
        return _hasPlaylists;
    }
    public void setHasPlaylists(boolean hasPlaylists) {
        _hasPlaylists = hasPlaylists;
    }

    public boolean hasArtists() {
        return _hasArtists;
    }
    public void setHasArtists(boolean hasArtists) {
        _hasArtists = hasArtists;
    }

    public boolean hasAlbums() {
        return _hasAlbums;
    }
    public void setHasAlbums(boolean hasAlbums) {
        _hasAlbums = hasAlbums;
    }

    public boolean hasTracks() {
        return _hasTracks;
    }
    public void setHasTracks(boolean hasTracks) {
        _hasTracks = hasTracks;
    }

    public boolean hasVideos() {
        return _hasVideos;
    }
    public void setHasVideos(boolean hasVideos) {
        _hasVideos = hasVideos;
    }

    public String getImage() {
        return _image;
    }

    public Type getType() {
        return _type;
    }

    /**
     * For FeaturedNew this builds featured/new/albums?countryCode={{countryCode}} and returns the
     * collection after starting its request. It relies on _path being set beforehand, since
     * String.format renders null as the text null.
     */
    public TDLCollection<TDLAlbum> albums(TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> completionHandler) {
        String path = String.format("%s/%s/albums?countryCode={{countryCode}}", _type.pathString, _path);
        TDLCollection<TDLAlbum> albums = new TDLCollection<>();
        albums.setRequestPath(path);
        albums.setModelClass(TDLAlbum.class);
        albums.request(completionHandler);
        return albums;
    }

    /**
     * Same path scheme as albums, ending in artists and parsing TDLArtist models.
     */
    public TDLCollection<TDLArtist> artists(TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> completionHandler) {
        String path = String.format("%s/%s/artists?countryCode={{countryCode}}", _type.pathString, _path);
        TDLCollection<TDLArtist> albums = new TDLCollection<>();
        albums.setRequestPath(path);
        albums.setModelClass(TDLArtist.class);
        albums.request(completionHandler);
        return albums;
    }

    /**
     * Same path scheme as albums, ending in playlists and parsing TDLPlaylist models.
     */
    public TDLCollection<TDLPlaylist> playlists(TidalAPI.CallCompletionHandler<TDLCollection<TDLPlaylist>> completionHandler) {
        String path = String.format("%s/%s/playlists?countryCode={{countryCode}}", _type.pathString, _path);
        TDLCollection<TDLPlaylist> albums = new TDLCollection<>();
        albums.setRequestPath(path);
        albums.setModelClass(TDLPlaylist.class);
        albums.request(completionHandler);
        return albums;
    }

    /**
     * Same path scheme as albums, ending in tracks and parsing TDLTrack models.
     */
    public TDLCollection<TDLTrack> tracks(TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completionHandler) {
        String path = String.format("%s/%s/tracks?countryCode={{countryCode}}", _type.pathString, _path);
        TDLCollection<TDLTrack> albums = new TDLCollection<>();
        albums.setRequestPath(path);
        albums.setModelClass(TDLTrack.class);
        albums.request(completionHandler);
        return albums;
    }

    /**
     * Returns null when no image ID is stored; for a Moods category it gives the image path plus
     * /684x684.jpg.
     */
    public String imageURL() {
        String url = null;
        if (_image != null) {
            String suffix = "";
            switch (_type) {
                case Genres:
                    suffix = "/640x426.jpg";
                    break;
                case Moods:
                    suffix = "/684x684.jpg";
                    break;
            }
            // Types other than Genres and Moods keep the empty suffix, so their URL is the bare
            // image path.
            url = TidalAPI.instance().imagePathFromID(_image) + suffix;
        }
        return url;
    }

    /**
     * Category kinds, each carrying the first path segment used by categoriesOfType and by the
     * content requests.
     */
    public enum Type
    {
        Genres, Moods,
        Featured, FeaturedNew, FeaturedRecommended, FeaturedExclusive, FeaturedTop,
        Rising, Discovery;

        /**
         * Assigned once for every constant in the static block below.
         */
        public String pathString;

        static {
            Genres.pathString = "genres";
            Moods.pathString = "moods";
            // All five featured variants share featured and differ only by the _path the
            // constructor assigns.
            Featured.pathString = "featured";
            FeaturedNew.pathString = "featured";
            FeaturedRecommended.pathString = "featured";
            FeaturedExclusive.pathString = "featured";
            FeaturedTop.pathString = "featured";
            Rising.pathString = "rising";
            Discovery.pathString = "discovery";
        }
    }

}
