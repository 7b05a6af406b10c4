package com.ralbenor.tidal;

import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.KeyValueBase;
import com.volley.JSONArrayResponse;
import com.volley.JSONObjectResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A TIDAL album: its tracks, review, credits and similar albums.
 */
public class TDLAlbum extends TDLTrackList implements TDLSearchable {

    public static final Data<TDLAlbum> data = new Data<TDLAlbum>() {
        @Override
        protected Class<TDLAlbum> _class() { return TDLAlbum.class; }
        @Override
        public TDLCollection<TDLAlbum> favorites() { return TidalAPI.instance().getFavoriteAlbums(); }
        @Override
        public String favoritesUrlPath() { return "users/{{userId}}/favorites/albums?countryCode={{countryCode}}"; }
        @Override
        public String idParameterName() { return "albumId"; }
    };

    /** The album's media tags; HIRES_LOSSLESS marks the highest quality. */
    public static class MediaMetadata extends KeyValueBase {
        private List<String> _tags;

        public boolean isMax() { return _tags != null && _tags.contains("HIRES_LOSSLESS"); }
    }

    private String _title;
    private String _cover;
    private String _releaseDate;
    private int _duration;
    private int _numberOfTracks;
    private int _numberOfVolumes;
    private boolean _explicit;
    private boolean _allowStreaming;
    private List<String> _audioModes;
    private TDLArtist _artist;
    private MediaMetadata _mediaMetadata;

    public TDLAlbum() {}

    public TDLAlbum(String modelId) { super(modelId); }

    @Override
    public Data<TDLAlbum> data() { return data; }

    @Override
    public String urlPath() { return String.format("albums/%s?countryCode={{countryCode}}", getModelId()); }

    @Override
    public String getName() { return _title; }
    public String getTitle() { return _title; }
    public String getReleaseDate() { return _releaseDate; }
    public int getDuration() { return _duration; }
    public int getNumberOfTracks() { return _numberOfTracks; }
    public int getNumberOfVolumes() { return _numberOfVolumes; }
    public boolean getExplicit() { return _explicit; }
    public boolean allowStreaming() { return _allowStreaming; }
    public TDLArtist getArtist() { return _artist; }
    public MediaMetadata getMediaMetadata() { return _mediaMetadata; }
    public List<AudioMode> getAudioModes() { return getAudioModes(_audioModes != null ? new JSONArray(_audioModes) : null); }

    @Override
    public TDLCollection<TDLTrack> tracks(TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completion) {
        TDLCollection<TDLTrack> tracks = new TDLCollection<>();
        tracks.setModelClass(TDLTrack.class);
        tracks.setRequestPath(String.format("albums/%s/tracks?countryCode={{countryCode}}", getModelId()));
        tracks.request(500, completion);
        return tracks;
    }

    public TDLCollection<TDLAlbum> similar(TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> completion) {
        TDLCollection<TDLAlbum> albums = new TDLCollection<>();
        albums.setModelClass(TDLAlbum.class);
        albums.setRequestPath(String.format("albums/%s/similar?countryCode={{countryCode}}", getModelId()));
        albums.request(completion);
        return albums;
    }

    public void review(final TidalAPI.CallCompletionHandler<JSONObject> completion) {
        TDLHTTPRequester.get(String.format("albums/%s/review?countryCode={{countryCode}}", getModelId()),
                (JSONObjectResponse response) -> completion.onTidalAPICallComplete(response.getError(), response.getObject()));
    }

    public void credits(final TidalAPI.CallCompletionHandler<JSONArray> completion) {
        TDLHTTPRequester.get(String.format("albums/%s/credits?countryCode={{countryCode}}", getModelId()),
                (JSONArrayResponse response) -> completion.onTidalAPICallComplete(response.getError(), response.getArray()));
    }

    public static TDLCollection<TDLAlbum> searchQuery(String query, TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> completion) {
        return searchQuery(query, 10, completion);
    }

    public static TDLCollection<TDLAlbum> searchQuery(String query, int size, TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> completion) {
        TDLCollection<TDLAlbum> results = new TDLCollection<>();
        results.setModelClass(TDLAlbum.class);
        results.setRequestPath(String.format("search/albums?query=%s&countryCode={{countryCode}}", XMLString.urlEncode(query)));
        results.request(size, completion);
        return results;
    }

    @Override
    public String imageURL() { return _cover == null ? null : TidalAPI.instance().imagePathFromID(_cover) + "/320x320.jpg"; }

    @Override
    public String hiResImageURL() { return _cover == null ? null : TidalAPI.instance().imagePathFromID(_cover) + "/1280x1280.jpg"; }

    @Override
    public boolean isFavorited() { return TidalAPI.instance().getFavoriteAlbumsMap().get(getModelId()) != null; }

    @Override
    public String[] getFilterTargetTerms() { return new String[]{getName(), _artist != null ? _artist.getName() : ""}; }
}
