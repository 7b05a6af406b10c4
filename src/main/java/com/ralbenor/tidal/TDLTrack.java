package com.ralbenor.tidal;

import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.GenericTrack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A TIDAL track. It plays on a streamer as "tidal://" and its id, and can fetch its radio.
 */
public class TDLTrack extends TDLModel implements TDLSearchable, GenericTrack {

    public static final Data<TDLTrack> data = new Data<TDLTrack>() {
        @Override
        protected Class<TDLTrack> _class() { return TDLTrack.class; }
        @Override
        public TDLCollection<TDLTrack> favorites() { return TidalAPI.instance().getFavoriteTracks(); }
        @Override
        public String favoritesUrlPath() { return "users/{{userId}}/favorites/tracks?countryCode={{countryCode}}"; }
        @Override
        public String idParameterName() { return "trackId"; }
    };

    private String _title;
    private String _version;
    private int _duration;
    private int _trackNumber;
    private int _volumeNumber;
    private boolean _explicit;
    private boolean _allowStreaming;
    private List<String> _audioModes;
    private TDLArtist _artist;
    private TDLAlbum _album;

    public TDLTrack() {}

    public TDLTrack(String modelId) { super(modelId); }

    @Override
    public Data<TDLTrack> data() { return data; }

    @Override
    public String urlPath() { return String.format("tracks/%s?countryCode={{countryCode}}", getModelId()); }

    @Override
    public String getName() { return _title; }
    public String getTitle() { return _title; }
    public String getVersion() { return _version; }
    public boolean getExplicit() { return _explicit; }
    public int getVolumeNumber() { return _volumeNumber; }
    public TDLArtist getArtist() { return _artist; }
    public TDLAlbum getAlbum() { return _album; }
    public String getAlbumID() { return _album != null ? _album.getModelId() : null; }

    public TDLCollection<TDLTrack> relatedRadioTracks(TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completionHandler) {
        TDLCollection<TDLTrack> tracks = new TDLCollection<>();
        tracks.setRequestPath(String.format("tracks/%s/radio?countryCode={{countryCode}}", getModelId()));
        tracks.setModelClass(TDLTrack.class);
        tracks.request(500, completionHandler);
        return tracks;
    }

    public static TDLCollection<TDLTrack> searchQuery(String query, TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completionHandler) {
        return searchQuery(query, 10, completionHandler);
    }

    public static TDLCollection<TDLTrack> searchQuery(String query, int size, TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completionHandler) {
        TDLCollection<TDLTrack> results = new TDLCollection<>();
        results.setModelClass(TDLTrack.class);
        results.setRequestPath(String.format("search/tracks?query=%s&countryCode={{countryCode}}", XMLString.urlEncode(query)));
        results.request(size, completionHandler);
        return results;
    }

    @Override
    public String imageURL() { return _album != null ? _album.imageURL() : null; }

    @Override
    public String hiResImageURL() { return _album != null ? _album.hiResImageURL() : null; }

    @Override
    public boolean isFavorited() { return TidalAPI.instance().getFavoriteTracksMap().get(getModelId()) != null; }

    @Override
    public String[] getFilterTargetTerms() { return new String[]{getName(), getArtistString() != null ? getArtistString() : "", getAlbumString() != null ? getAlbumString() : ""}; }

    // GenericTrack

    @Override public String getText() { return _title; }
    @Override public String getArtistString() { return _artist != null ? _artist.getName() : null; }
    @Override public String getAlbumString() { return _album != null ? _album.getTitle() : null; }
    @Override public String getGenreString() { return null; }
    @Override public String getPerformerString() { return null; }
    @Override public String getComposerString() { return null; }
    @Override public String getConductorString() { return null; }
    @Override public String getDateString() { return null; }
    @Override public int getDurationSeconds() { return _duration; }
    @Override public int getTrackOrdinalInt() { return _trackNumber; }
    @Override public String getCoverImageURL() { return imageURL(); }
    @Override public String getTrackURI() { return "tidal://" + getModelId(); }
    @Override public String getAudivoMime() { return "tidal"; }
    @Override public String getObjID() { return getModelId(); }
    @Override public String getUUID() { return null; }
    @Override public boolean isReady() { return _title != null; }
    @Override public boolean allowStreaming() { return _allowStreaming; }
    @Override public List<AudioMode> getAudioModes() { return getAudioModes(_audioModes != null ? new JSONArray(_audioModes) : null); }

    @Override
    public JSONObject unmap(Object options) {
        JSONObject node = new JSONObject();
        try {
            node.putOpt("class", "object.track.tidal");
            node.putOpt("uri", getTrackURI());
            node.putOpt("name", _title);
            node.putOpt("track", getModelId());
            node.putOpt("albumName", getAlbumString());
            node.putOpt("artistName", getArtistString());
            node.putOpt("artwork", imageURL());
        } catch (JSONException ignored) {
        }
        return node;
    }
}
