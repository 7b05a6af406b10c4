/*
 * Models one playlist: it takes values through setValue, builds its request paths from the uuid,
 * fetches its tracks as a collection of up to 500, and edits the playlist remotely (saving title
 * and description, adding, moving and deleting tracks). Every track edit sends an If-None-Match
 * header made from _lastUpdated. A response with content stores the response etag, read as
 * milliseconds, back into _lastUpdated, so the next edit sends the new value. A 412 response
 * reloads the playlist with get() and then repeats the same edit. Static helpers and the shared
 * data descriptor reach search, the user's own playlists, creation and favourites through
 * TidalAPI.
 */
package com.ralbenor.tidal;

import com.ralbenor.GenericTrack;
import com.ralbenor.KeyValueMap;
import com.ralbenor.util.MapUtils;
import com.ralbenor.util.StringUtils;
import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TDLPlaylist extends TDLTrackList implements TDLSearchable
{
    private static final String TAG = "TDLPlaylist";

    /**
     * Returned by keyToPropertyMap; pairs the incoming key id with modelId and description with
     * playlistDescription, matching the _playlistDescription field.
     */
    private static final Map<String, String> KEY_TO_PROP_MAP = MapUtils.map(
        "id", "modelId",
        "description", "playlistDescription"
    );

    private String _type;
    private String _title;
    /**
     * Timestamp text written with XMLString.xmlString after each edit that returns content;
     * _ifNoneMatch reads it back with xmlDate to build the edit header.
     */
    private String _lastUpdated;
    /**
     * Set by the id constructor and returned by getModelId; every playlist, track and edit URL is
     * built from it.
     */
    private String _uuid;

    private String _url;
    /**
     * Image ids; imageURL and hiResImageURL use _squareImage first and fall back to this one.
     */
    private String _image;
    private String _squareImage;

    /// List of TidalTracks in this playlist
    private List<TDLTrack> _tracks;

    /// number of tracks in playlist
    private int _numberOfTracks;

    /**
     * Creator details; the string form of its id entry is compared with the current user id in
     * isUserPlaylist, which decides whether save may post.
     */
    private KeyValueMap _creator;
    private String _playlistDescription;
    private int _duration;
    private boolean _publicPlaylist;

    /**
     * One descriptor shared by all playlists: the favourites path with {{userId}} and
     * {{countryCode}} placeholders, uuid as the id parameter name, and the favourites collection
     * held by TidalAPI.
     */
    public static final TDLModel.Data<TDLPlaylist> data = new TDLModel.Data<TDLPlaylist>() {

        @Override
        protected Class<TDLPlaylist> _class() {
            return TDLPlaylist.class;
        }
        @Override
        public String favoritesUrlPath() { return "users/{{userId}}/favorites/playlists?countryCode={{countryCode}}"; }
        @Override
        public String idParameterName() { return "uuid"; }
        @Override
        public TDLCollection<TDLPlaylist> favorites() { return TidalAPI.instance().getFavoritePlaylists(); }
    };

    @Override
    public TDLModel.Data<TDLPlaylist> data()
    {
        return data;
    }

    public static TDLCollection<TDLPlaylist> userPlaylists() {
        return TidalAPI.instance().getUserPlaylists();
    }

    /**
     * Default constructor
     */
    public TDLPlaylist()
    {
    }

    public TDLPlaylist(String id)
    {
        super(id);
        // The id goes to the base model and is also kept as _uuid, since getModelId returns _uuid.
        _uuid = id;
    }


    ////////////////////////////////////////////////////////////
    // TidalModel  - Overrides
    ////////////////////////////////////////////////////////////

    @Override
    public void setValue(String key, Object value)
    {
        // Only the tracks key is handled here; every other key is passed to the base model
        // unchanged.
        if( ! "tracks".equals(key) ) {
            super.setValue(key, value);
        } else {
            // tracks
            if( value instanceof List ) {
                List tracks = (List)value;

                // An empty list still yields a non-null, empty _tracks, unlike the unrecognised
                // cases below, which set it to null.
                if( tracks.size() == 0 ) {
                    _tracks = new ArrayList<TDLTrack>();
                } else if( tracks.get(0) instanceof TDLTrack ) {
                    setTracks( (List<TDLTrack>)tracks );
                } else {
                    _tracks = null;
                }
            } else if( value instanceof JSONArray ) {

                // Raw JSON arrays are parsed entry by entry into new TDLTrack objects.
                setUnparsedTracks((JSONArray) value);

            } else
                _tracks = null;

        }

    }

    @Override
    public String urlPath() {
        // Example: uuid abc gives playlists/abc?countryCode={{countryCode}}; the placeholder is
        // left in the path as written.
        return String.format("playlists/%s?countryCode={{countryCode}}", getModelId());
    }

    @Override
    public Map<String, String> keyToPropertyMap()
    {
        return KEY_TO_PROP_MAP;
    }

    @Override
    public String getModelId()
    {
        return _uuid;
    }

    public String getTitle() {return _title;}
    public void setTitle(String title) {_title = title;}

    public int getNumberOfTracks()
    {
        return _numberOfTracks;
    }

    public KeyValueMap getCreator()
    {
        return _creator;
    }

    public String getPlaylistDescription()
    {
        return _playlistDescription;
    }

    public int getDuration()
    {
        return _duration;
    }

    public boolean getPublicPlaylist()
    {
        return _publicPlaylist;
    }

    public void setPlaylistDescription( String playlistDescription )
    {
        _playlistDescription = playlistDescription;
    }


    ////////////////////////////////////

    public void save(final TidalAPI.CallCompletionHandler<Object> completion) {
        // Only a playlist whose creator id equals the current user id is posted; otherwise no
        // request is made and completion gets a TidalHttpException with status 500.
        if (isUserPlaylist()) {
            // Posts to the same path the playlist is loaded from; the body holds only the title
            // and description, so the track list is never sent.
            String url = urlPath();
            // don't save tracks
            Map<String, Object> data = MapUtils.map(
                    "title", _title,
                    "description", _playlistDescription
            );
            TDLHTTPRequester.post(url, data, new JsonObjectCompletionHandler() {
                @Override
                public void onComplete(JSONObjectResponse result) {
                    if (null != completion) {
                        // Both the error and the response object are handed to the caller as
                        // received.
                        completion.onTidalAPICallComplete(result.getError(), result.getObject());
                    }
                }
            });
        } else {
            if (null != completion) {
                // forbidden
                completion.onTidalAPICallComplete(new TidalHttpException(500), null);
            }

        }
    }

    public void setTracks(List<TDLTrack> tracks) {
        _tracks = tracks;
    }

    protected void setUnparsedTracks( JSONArray tracksJsonArray ) {
        // Entries that are not JSON objects make optJSONObject return null and are skipped, so the
        // result can be shorter than the array.
        List<TDLTrack> tracks = new ArrayList<TDLTrack>(tracksJsonArray.length());
        for( int i = 0; i < tracksJsonArray.length(); i++ ) {
            JSONObject trackJsonObject = tracksJsonArray.optJSONObject(i);

            if( null != trackJsonObject ) {
                TDLTrack aTrack = new TDLTrack();
                aTrack.parseModel(trackJsonObject);
                tracks.add(aTrack);
            }
        }

        // The whole list is replaced, never merged with the tracks already held.
        _tracks = tracks;
    }

    ////////////////////////////////////////

    public static TDLCollection<TDLPlaylist> searchQuery(String query, final TidalAPI.CallCompletionHandler<TDLCollection<TDLPlaylist>> completion) {
        // Same search, limited to 10 items.
        return searchQuery(query, 10, completion);
    }

    public static TDLCollection<TDLPlaylist> searchQuery(String query, int maxItems, final TidalAPI.CallCompletionHandler<TDLCollection<TDLPlaylist>> completion) {
        // Encoded as UTF-8 form data, so for example rock & roll becomes rock+%26+roll and cannot
        // break the query string.
        String urlEncodedQuery = XMLString.urlEncode(query);
        TDLCollection<TDLPlaylist> collection = new TDLCollection<TDLPlaylist>();
        collection.setModelClass(TDLPlaylist.class);
        collection.setRequestPath(String.format("search/playlists?query=%s&countryCode={{countryCode}}", urlEncodedQuery));
        // The request is started with the item limit before the collection is returned; completion
        // receives the result of that request.
        collection.request(maxItems, completion);
        return collection;
    }

    public static TDLCollection<TDLPlaylist> userPlaylists(TidalAPI.CallCompletionHandler<TDLCollection<TDLPlaylist>> completion) {
        TDLCollection<TDLPlaylist> collection = new TDLCollection<TDLPlaylist>();
        collection.setModelClass(TDLPlaylist.class);
        collection.setRequestPath("users/{{userId}}/playlists?countryCode={{countryCode}}");
        // Asks for up to 500 of the current user's playlists.
        collection.request(500, completion);
        return collection;
    }


    public static TDLPlaylist createPlaylist(String title, String description, TidalAPI.CallCompletionHandler<TDLPlaylist> completionHandler) {
        return TidalAPI.instance().createUserPlaylist(title, description, completionHandler);
    }

    @Override
    public TDLCollection<TDLTrack> tracks(final TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completion) {
        TDLCollection<TDLTrack> collection = new TDLCollection<TDLTrack>();
        collection.setModelClass(TDLTrack.class);
        collection.setRequestPath(String.format("playlists/%s/tracks?countryCode={{countryCode}}", _uuid));
        // Up to 500 tracks are requested from the playlist's tracks path.
        collection.request(500, completion);
        return collection;
    }

    public void addTracks(TDLTrack track, final TidalAPI.CallCompletionHandler<Object> completion ) {
        // Wraps the one track in a list so the list version builds the request.
        List<TDLTrack> tracks = Arrays.asList(track);
        addTracks( tracks, completion );
    }

    public <T extends GenericTrack> void addTracks(final List<T> tracks, final TidalAPI.CallCompletionHandler<Object> completion ) {
        // Carries the last-updated time in milliseconds, or 0 when unknown; the server answers 412
        // Precondition Failed when this value does not match.
        Map<String, String> headersMap = MapUtils.map(
                "If-None-Match", _ifNoneMatch()
        );

        // create string of comma separated ids
        StringBuilder trackIdStringBuilder = new StringBuilder();
        // Ids are joined with commas: a TDLTrack gives its model id, any other track only if its
        // mime is tidal, and the rest are dropped. Example: track 11, a non-tidal track, track 22
        // give 11,22, before the trim below.
        if( tracks.size() > 0 ) {

            for( T track : tracks ) {
                if( track instanceof TDLTrack ) {
                    trackIdStringBuilder.append(((TDLTrack)track).getModelId());
                    trackIdStringBuilder.append(',');
                } else if( "tidal".equals(track.getAudivoMime()) ) {
                    // check if element is tidal
                    trackIdStringBuilder.append(track.getObjID());
                    trackIdStringBuilder.append(',');
                }
            }

            if( trackIdStringBuilder.length() > 0 ) {
                // Removes the trailing comma, so 11,22, becomes 11,22.
                trackIdStringBuilder.deleteCharAt(trackIdStringBuilder.length()-1);
            }

        }

        // Nothing to add, so completion gets two nulls and no request is sent.
        if( 0 == trackIdStringBuilder.length() ) {
            // don't bother posting empty list
            if( null != completion )
                completion.onTidalAPICallComplete(null, null);
            return;
        }

        Map<String,Object> body = MapUtils.map(
            "trackIds", trackIdStringBuilder.toString()
        );

        String url = String.format("playlists/%s/tracks?countryCode={{countryCode}}", _uuid);
        // Headers are passed in the options map under the key headers.
        TDLHTTPRequester.post(url, body, MapUtils.map("headers", headersMap), new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse result) {
                // The etag is read as a millisecond count, falling back to 0, and stored as
                // _lastUpdated so the next edit sends it.
                if (result.hasContent()) {
                    long newTime = StringUtils.parseLong(result.getEtag(), 0L  );
                    Date newDate = new Date(newTime);
                    TDLPlaylist.this._lastUpdated = XMLString.xmlString(newDate);
                    if( null != completion )
                        completion.onTidalAPICallComplete(result.getError(), null);
                } else if (result.getStatusCode() == HttpURLConnection.HTTP_PRECON_FAILED) {

                    // repeat request after getting update
                    TDLPlaylist.this.get( new TidalAPI.CallCompletionHandler<TDLModel>() {

                        @Override
                        public void onTidalAPICallComplete(Throwable error, TDLModel result) {
                            // Runs after the reload whether or not the reload reported an error,
                            // with the same tracks and completion; the new request builds its
                            // header from _lastUpdated again.
                            TDLPlaylist.this.addTracks( tracks, completion );
                        }

                    });
                } else {
                    // Any other response passes its error to the caller with no result.
                    if( null != completion )
                        completion.onTidalAPICallComplete(result.getError(), null);
                }
            }
        });
    }


    public void delete(final TidalAPI.CallCompletionHandler<Object> completion) {
        TidalAPI.instance().deleteUserPlaylist(this, completion);
    }

    public void moveTrackAtIndex(final int fromIndex, final int toIndex, final TidalAPI.CallCompletionHandler<Object> completion) {
        Map<String, String> headersMap = MapUtils.map(
                "If-None-Match", _ifNoneMatch()
        );

        // The body carries only the destination index; the source index goes in the path.
        Map<String,Object> body = MapUtils.map(
            "toIndex", Integer.valueOf(toIndex)
        );

        // Locale.US keeps the index in ASCII digits; for example uuid abc and fromIndex 3 give
        // playlists/abc/tracks/3?countryCode={{countryCode}}.
        String url = String.format(Locale.US, "playlists/%s/tracks/%d?countryCode={{countryCode}}", _uuid, fromIndex);
        TDLHTTPRequester.post( url, body, MapUtils.map("headers", headersMap), new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse result) {
                // Handles the result as addTracks does: store the etag on content, reload and
                // retry on 412, otherwise report the error.
                if (result.hasContent()) {
                    long newTime = StringUtils.parseLong(result.getEtag(), 0L);
                    Date newDate = new Date(newTime);
                    TDLPlaylist.this._lastUpdated = XMLString.xmlString(newDate);
                    if( null != completion )
                        completion.onTidalAPICallComplete(result.getError(), null);
                } else if (result.getStatusCode() == HttpURLConnection.HTTP_PRECON_FAILED) {

                    // repeat request after getting update
                    TDLPlaylist.this.get(new TidalAPI.CallCompletionHandler<TDLModel>() {
                        @Override
                        public void onTidalAPICallComplete(Throwable error, TDLModel result) {
                            TDLPlaylist.this.moveTrackAtIndex(fromIndex, toIndex, completion);
                        }
                    });
                } else {
                    if( null != completion )
                        completion.onTidalAPICallComplete(result.getError(), null);
                }
            }
        });
    }

    public void deleteTrackAtIndex(final int index, final TidalAPI.CallCompletionHandler<Object> completion) {

        Map<String, String> headersMap = MapUtils.map(
                "If-None-Match", _ifNoneMatch()
        );

        String url = String.format(Locale.US, "playlists/%s/tracks/%d?countryCode={{countryCode}}", _uuid, index);
        // Sends a DELETE with the same If-None-Match header as the other edits, so a stale
        // playlist gets the same 412 handling.
        TDLHTTPRequester.del(url, MapUtils.map("headers", headersMap), new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse result) {
                if (result.hasContent()) {
                    long newTime = StringUtils.parseLong(result.getEtag(), 0L);
                    Date newDate = new Date(newTime);
                    TDLPlaylist.this._lastUpdated = XMLString.xmlString(newDate);
                    if( null != completion )
                        completion.onTidalAPICallComplete(result.getError(), null);
                } else if (result.getStatusCode() == HttpURLConnection.HTTP_PRECON_FAILED) {

                    // repeat request after getting update
                    TDLPlaylist.this.get(new TidalAPI.CallCompletionHandler<TDLModel>() {
                        @Override
                        public void onTidalAPICallComplete(Throwable error, TDLModel result) {
                            // Repeats the delete for the same index once the reload has finished.
                            TDLPlaylist.this.deleteTrackAtIndex(index, completion);
                        }
                    });
                } else {
                    if( null != completion )
                        completion.onTidalAPICallComplete(result.getError(), null);
                }
            }
        });
    }



    ////

    @Override
    public String imageURL() {
        String url = null;
        // Square image first at 320x320.jpg, otherwise the wide image at 480x320 with no
        // extension; null when neither id is set.
        if( null != _squareImage ) {
            url = TidalAPI.instance().imagePathFromID(_squareImage) + "/320x320.jpg";
        }

        if( null == url && null != _image ) {
            url = TidalAPI.instance().imagePathFromID(_image) + "/480x320";
        }

        return url;
    }

    @Override
    public String hiResImageURL() {
        String url = null;
        // Same order as imageURL, at the larger sizes 750x750.jpg and 640x428.
        if( null != _squareImage ) {
            url = TidalAPI.instance().imagePathFromID(_squareImage) + "/750x750.jpg";
        }

        if( null == url && null != _image ) {
            url = TidalAPI.instance().imagePathFromID(_image) + "/640x428";
        }

        return url;
    }

    @Override
    public boolean isFavorited()
    {
        // True only if the uuid is a key in TidalAPI's favourites map with a non-null value, so it
        // reflects what that map holds at the time of the call.
        return TidalAPI.instance().getFavoritePlaylistsMap().get(getModelId()) != null;
    }

    public String creatorId() {

        String creatorId = null;
        if( null != _creator ) {
            // The id may be of any type; it is turned into a string so it can be compared with the
            // user id.
            Object idObject = _creator.getValue("id");
            if( null != idObject )
                creatorId = idObject.toString();
        }

        return creatorId;
    }

    public boolean isUserPlaylist() {
        String owner = creatorId();
        if( null == owner )
            return false;

        // Plain string equality, so a null user id or a different creator gives false.
        return owner.equals(TidalAPI.instance().getUserId());
    }

    private String _ifNoneMatch() {

        // Stays 0 when no timestamp is held or xmlDate returns null for it; otherwise the parsed
        // time is sent as milliseconds since the epoch.
        String secondsString = "0";
        if( null != _lastUpdated ) {
            Date lastModDate = XMLString.xmlDate(_lastUpdated);
            if( null != lastModDate ) {
                secondsString = Long.toString(lastModDate.getTime());
            }
        }
        return secondsString;
    }


    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public String[] getFilterTargetTerms() {
        // Filtering matches on the title only.
        return new String[] { getName() };
    }

    public String lastUpdated() {
        return _lastUpdated;
    }
}
