package com.ralbenor.tidal;

import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;

import org.json.JSONObject;

/**
 * Class that defines data objects for TIDAL Artists.
 * <p>
 * An artist can be used to request its albums, playlists, similar artists and top tracks.
 */
public class TDLArtist extends TDLModel implements TDLSearchable {

    /**
     * {@inheritDoc}
     */
    @Override
    public Data<TDLArtist> data() { return data; }

    /**
     * Metadata behavior for this class.
     */
    final public static Data<TDLArtist> data = new Data<TDLArtist>() {

        /**
         * Get user's favorite artists.
         */
        @Override
        public TDLCollection<TDLArtist> favorites() {
            return TidalAPI.instance().getFavoriteArtists();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Class<TDLArtist> _class() {
            return TDLArtist.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String favoritesUrlPath() {
            // {{userId}} and {{countryCode}} are left literal as placeholders in the path.
            return "users/{{userId}}/favorites/artists?countryCode={{countryCode}}";
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String idParameterName() {
            return "artistId";
        }

    };

    /**
     * Filled when the model is parsed; all stay null for an artist built from an ID alone.
     */
    private String _name;
    private String _url;
    private String _picture;

    /**
     * Note that artists are usually retrieved via {@link com.ralbenor.tidal.TDLCollection}s.
     */
    public TDLArtist() {}

    /**
     * Only the ID is set here, so name, URL and picture are null until parsed.
     */
    public TDLArtist(String modelId) { super(modelId); }

    /**
     * Get artist's name.  May be null or out of date if this model was created just from an ID.
     */
    @Override
    public String getName() { return _name; }

    /**
     * Get the URL which points to the artist's Tidal web page.
     */
    public String getURL() { return _url; }

    @Override
    public String urlPath() {
        // Only %s is a format specifier, so {{countryCode}} passes through String.format unchanged
        // and stays a placeholder in the path.
        return String.format("artists/%s?countryCode={{countryCode}}", getModelId());
    }

    /**
     * Get the artist's complete discography of albums.
     *
     * @param completionHandler to be run after request
     */
    public TDLCollection<TDLAlbum> albums(TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> completionHandler) {
        TDLCollection<TDLAlbum> albums = new TDLCollection<>();
        albums.setRequestPath(String.format("artists/%s/albums?countryCode={{countryCode}}", getModelId()));
        albums.setModelClass(TDLAlbum.class);
        albums.request(completionHandler);
        albums.setLimit(50);
        return albums;
    }

    /**
     * Get the artist's EP's and singles discography of albums.
     *
     * @param completionHandler to be run after request
     */
    public TDLCollection<TDLAlbum> singlesAndEPs(TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> completionHandler) {
        TDLCollection<TDLAlbum> albums = new TDLCollection<>();
        // Same endpoint as albums, narrowed by the EPSANDSINGLES filter parameter.
        albums.setRequestPath(String.format("artists/%s/albums?countryCode={{countryCode}}&filter=EPSANDSINGLES", getModelId()));
        albums.setModelClass(TDLAlbum.class);
        albums.request(completionHandler);
        return albums;
    }

    /**
     * Get the artist's discography of compilation albums.
     *
     * @param completionHandler to be run after request
     */
    public TDLCollection<TDLAlbum> compilations(TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> completionHandler) {
        TDLCollection<TDLAlbum> albums = new TDLCollection<>();
        // Same endpoint as albums, narrowed by the COMPILATIONS filter parameter.
        albums.setRequestPath(String.format("artists/%s/albums?countryCode={{countryCode}}&filter=COMPILATIONS", getModelId()));
        albums.setModelClass(TDLAlbum.class);
        albums.request(completionHandler);
        return albums;
    }

    /**
     * Get playlists artist has been included in.
     *
     * @param completionHandler to be run after request
     */
    public TDLCollection<TDLPlaylist> playlists(TidalAPI.CallCompletionHandler<TDLCollection<TDLPlaylist>> completionHandler) {
        TDLCollection<TDLPlaylist> playlists = new TDLCollection<>();
        playlists.setRequestPath(String.format("artists/%s/playlistsincluding?countryCode={{countryCode}}", getModelId()));
        playlists.setModelClass(TDLPlaylist.class);
        playlists.request(completionHandler);
        return playlists;
    }

    /**
     * Get top tracks for artist.
     *
     * @param completionHandler to be run after request
     */
    public TDLCollection<TDLTrack> topTracks(TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completionHandler) {
        TDLCollection<TDLTrack> tracks = new TDLCollection<>();
        tracks.setRequestPath(String.format("artists/%s/toptracks?countryCode={{countryCode}}", getModelId()));
        tracks.setModelClass(TDLTrack.class);
        tracks.setLimit(50);
        tracks.request(completionHandler);
        return tracks;
    }

    /**
     * Get artists similar to this one.
     *
     * @param completionHandler to be run after request
     */
    public TDLCollection<TDLArtist> similar(TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> completionHandler) {
        TDLCollection<TDLArtist> artists = new TDLCollection<>();
        artists.setRequestPath(String.format("artists/%s/similar?countryCode={{countryCode}}", getModelId()));
        artists.setModelClass(TDLArtist.class);
        artists.request(completionHandler);
        return artists;
    }

    /**
     * Get radio tracks related to this artist.
     *
     * @param completionHandler to be run after request
     */
    public TDLCollection<TDLTrack> relatedRadioTracks(TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completionHandler) {
        TDLCollection<TDLTrack> artists = new TDLCollection<>();
        artists.setRequestPath(String.format("artists/%s/radio?countryCode={{countryCode}}", getModelId()));
        artists.setModelClass(TDLTrack.class);
        // Asks for 500 radio tracks instead of the size the plain request uses.
        artists.request(500, completionHandler);
        return artists;
    }

    /**
     * Get biography information for artist.
     * <p>
     * Note that this information is returned as a raw JSONObject and is not cached.
     *
     * @param completion to be executed when call completes
     */
    public void bio(final TidalAPI.CallCompletionHandler<JSONObject> completion) {
        TDLHTTPRequester.get(String.format("artists/%s/bio?countryCode={{countryCode}}", getModelId()), new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                // Error and object are passed on as received; without a handler the response is
                // discarded.
                if (completion != null) completion.onTidalAPICallComplete(response.getError(), response.getObject());
            }
        });
    }

    /**
     * Search artists matching the query, requesting 10 results.
     */
    static public TDLCollection<TDLArtist> searchQuery(String query, TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> completionHandler) {
        // Defaults to a page of 10 search results.
        return searchQuery(query, 10, completionHandler);
    }

    /**
     * Search artists matching the query, requesting the given number of results.
     */
    static public TDLCollection<TDLArtist> searchQuery(String query, int size, TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> completionHandler) {
        // The query is URL-encoded first so characters such as spaces or & inside it cannot split
        // the search query string.
        query = XMLString.urlEncode(query);
        TDLCollection<TDLArtist> results = new TDLCollection<>();
        results.setModelClass(TDLArtist.class);
        results.setRequestPath(String.format("search/artists?query=%s&countryCode={{countryCode}}", query));
        results.request(size, completionHandler);
        return results;
    }

    @Override
    public String imageURL() { return _picture == null ? null : TidalAPI.instance().imagePathFromID(_picture) + "/320x320.jpg"; }

    @Override
    public String hiResImageURL() { return _picture == null ? null : TidalAPI.instance().imagePathFromID(_picture) + "/750x750.jpg"; }

    @Override
    public boolean isFavorited() { return TidalAPI.instance().getFavoriteArtistsMap().get(getModelId()) != null; }

    @Override
    public String[] getFilterTargetTerms() { return new String[]{getName()}; }

}
