/*
 * Wraps a track from the server and presents it through the GenericTrack interface. Most accessors
 * map the generated model's fields (name, artist name, album title, index, artwork URL, URI, mime
 * type) onto the generic names, while the composer, conductor, performer and UUID accessors return
 * null and the date is empty. The static filter and sort fields name the server fields used when
 * building track queries. tracks() wraps this single track in a one-element list, loading full
 * data first when asked. getObjID and unmap draw on the product's device info when it is present.
 */
package com.ralbenor.leo;

import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.GenericTrack;
import com.ralbenor.GenericTrackHelper;
import com.ralbenor.leo.model._LeoTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoTrack extends _LeoTrack implements GenericTrack, LeoArtworkItem {
    @SuppressWarnings("unused")
    private static final String TAG = "LeoTrack";

    // Filters
    public final static FilterField IDENT = new FilterField("TrackIdent");
    /**
     * TITLE is the only field here built as a SortFilterField, so it is the one that can be sorted
     * on, as TITLE_ASCENDING does.
     */
    public final static SortFilterField TITLE = new SortFilterField("TrackTitle");
    public final static FilterField INDEX = new FilterField("TrackIndex");
    public final static FilterField GENRE = new FilterField("TrackGenre");
    public final static FilterField ARTIST_IDENT = new FilterField("TrackArtistIdent");
    public final static FilterField ARTIST_NAME = new FilterField("TrackArtistName");
    public final static SortOption TITLE_ASCENDING = new SortOption(TITLE, true);

    public LeoTrack(JSONObject json, boolean assumeComplete) throws JSONException {
        super(json, assumeComplete);
    }

    public LeoTrack(JSONObject json) throws JSONException {
        super(json);
    }


    @Override
    public String getText() {
        return getName();
    }

    @Override
    public String getArtistString() {
        return getArtistName();
    }

    @Override
    public String getAlbumString() {
        return getAlbumTitle();
    }

    @Override
    public String getComposerString() {
        return null;
    }

    @Override
    public String getConductorString() {
        return null;
    }

    @Override
    public String getGenreString() {
        return String.valueOf(getGenre());
    }

    @Override
    public String getPerformerString() {
        return null;
    }

    @Override
    public String getDateString() {
        return "";
    }

    @Override
    public void tracks(boolean ensureCompleteData, final OnResult<List<LeoTrack>> completionBlock) {

        // With no callback the method does nothing, not even the completeness check.
        if (completionBlock != null) {
            final List<LeoTrack> tracks = new ArrayList<>(1);
            tracks.add(this);

            if (!ensureCompleteData) {
                completionBlock.result(tracks, null);
            } else {
                // The list is passed on only if loading finished without error; on error the
                // callback gets null and the error.
                ensureComplete(new OnResult<Boolean>() {
                    @Override
                    public void result(Boolean b, Throwable error) {
                        completionBlock.result(error == null ? tracks : null, error);
                    }
                });
            }
        }
    }

    @Override
    public int getDurationSeconds() {
        // The duration is divided by 1000 to give seconds, and integer division drops the
        // remainder, so 185900 gives 185.
        return (int)(getDuration() / 1000L);
    }

    public static final int AUDIO_FILE_STATE_CORRELATED = 0;
    public static final int AUDIO_FILE_STATE_UNCORRELATED = 1;
    public static final int AUDIO_FILE_STATE_DISCARDED = 2;
    public static final int AUDIO_FILE_STATE_MISSING = 3;

    public LeoTrack(String path, String name, LeoProduct product) {
        super(path, name, product);
    }

    public boolean allowStreaming() {
        return true;
    }

    public int getTrackOrdinalInt() {
        return getIndex();
    }

    public String getCoverImageURL() {
        return getArtworkUrl();
    }

    public String getUUID() {
        return null;
    }

    public String getTrackURI() {
        return getUri();
    }

    public String getAudivoMime() {
        return GenericTrackHelper.audivoMimeForMimeType(getMimeType());
    }

    public String getObjID() {
        // With device info and a udid, the id takes the form "Leo:<udid>:<ussi>"; otherwise it is
        // the bare ussi.
        DeviceInfo info = getProductItem().getDeviceInfo();
        if (info != null && info.udid != null) {
            return "Leo" + ":" + info.udid + ":" + getUssi();
        } else {
            return getUssi();
        }
    }

    public List<AudioMode> getAudioModes() {
        return new ArrayList<>();
    }

    public boolean isReady() {
        return !isHalfling();
    }


    @Override
    public JSONObject unmap(Object forValuesOfObject) {
        // putOpt skips null values, so fields that are not set add no keys to the base JSON.
        JSONObject json = super.unmap(forValuesOfObject);
        try {
            json.putOpt("albumName", getAlbumTitle());
            json.putOpt("artistName", getArtistName());
            json.putOpt("mimeType", getMimeType());
            json.putOpt("artwork", getArtworkUrl());
            json.putOpt("uri", getUri());
            json.putOpt("track", getUssi());
            // serverId is added only when device info exists, and putOpt also leaves it out when
            // the udid is null.
            DeviceInfo info = getProductItem().getDeviceInfo();
            if (info != null) {
                json.putOpt("serverId", info.udid);
            }
        } catch (JSONException e) {
        }
        return json;
    }

    public boolean isUPnP()
    {
        return isTrackType("upnp");
    }

    public boolean isLeo()
    {
        return isTrackType("leo");
    }

    public boolean isQobuz()
    {
        return isTrackType("qobuz");
    }

    public boolean isTidal()
    {
        return isTrackType("tidal");
    }

    private boolean isTrackType(String type)
    {
        // The class type is matched by its ending, so any class type ending in "tidal" counts as a
        // tidal track, and a null class type matches no type.
        String classType = getClassType();
        return classType != null && classType.endsWith(type);
    }

}
