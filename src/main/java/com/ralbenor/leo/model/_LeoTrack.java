/*
 * Describes one track: names, album link, artwork, audio format details, size, duration, position
 * and server identifiers, filled from JSON. The JSON constructors and loadDataFromJSON set every
 * mapped field, using "", 0 or 0.0 for missing keys, while updateDataFromJSON changes only the
 * keys present. Several fields read JSON keys that differ from their names, such as "album" for
 * the album ID and "track" for the object identifier. Genre, album position and the LeoAlbum
 * reference are never read from JSON and change only through their setters.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoTrack extends LeoUSSIObject {

    private String _artistName;
    /**
     * Fields typed short are filled from optInt with a cast, so a JSON value outside -32768 to
     * 32767 wraps; for example, 32768 becomes -32768.
     */
    private short _bitDepth;
    private short _ripErrors;
    private short _channels;
    private String _uri;
    private String _albumTitle;
    private String _serverId;
    private String _artworkUrl;
    private short _correlationState;
    private long _fileSize;
    private String _mimeType;
    private short _index;
    private short _albumPosition;
    private String _albumID;
    private short _genre;
    private double _bitRate;
    private long _duration;
    private int _sampleRate;
    private String _objectIdentifier;

    /**
     * Not set from JSON; it stays null until setTrackAlbumItem is called.
     */
    private LeoAlbum _trackAlbum;

    public _LeoTrack(String type, String ussi, LeoProduct product) {
        super(type, ussi, product);
        initAllRelationships();
    }

    public _LeoTrack(JSONObject data) throws JSONException {
        this(data, /* halfling: */ true);
    }

    public _LeoTrack(JSONObject data, boolean halfling) throws JSONException {
        super(data);
        initAllRelationships();
        // initFromJSON runs before setHalfling, so the halfling argument overrides any clearing
        // triggered by a "version" key.
        initFromJSON(data, /* replace: */ true);
        setHalfling(halfling);
    }

    public void loadDataFromJSON(JSONObject data) throws JSONException {
        super.loadDataFromJSON(data);
        initFromJSON(data, /* replace: */ true);
    }

    public void updateDataFromJSON(JSONObject data) throws JSONException {
        super.updateDataFromJSON(data);
        initFromJSON(data, /* replace: */ false);
    }

    private void initFromJSON(JSONObject data, boolean replace) throws JSONException {
        if (data != null) {
            if (replace || data.has("album")) {
                // The "album" key holds the album ID, while the album's display name comes from
                // "albumName".
                setAlbumID(data.optString("album", ""));
            }
            if (replace || data.has("albumName")) {
                setAlbumTitle(data.optString("albumName", ""));
            }
            if (replace || data.has("artistName")) {
                setArtistName(data.optString("artistName", ""));
            }
            if (replace || data.has("artwork")) {
                setArtworkUrl(data.optString("artwork", ""));
            }
            if (replace || data.has("bitDepth")) {
                setBitDepth((short) data.optInt("bitDepth", 0));
            }
            if (replace || data.has("bitRate")) {
                setBitRate(data.optDouble("bitRate", 0.0));
            }
            if (replace || data.has("channels")) {
                setChannels((short) data.optInt("channels", 0));
            }
            if (replace || data.has("correlationState")) {
                setCorrelationState((short) data.optInt("correlationState", 0));
            }
            if (replace || data.has("duration")) {
                // Duration and file size are read as long so large values fit; sample rate stays
                // an int.
                setDuration(data.optLong("duration", 0));
            }
            if (replace || data.has("fileSize")) {
                setFileSize(data.optLong("fileSize", 0));
            }
            if (replace || data.has("index")) {
                setIndex((short) data.optInt("index", 0));
            }
            if (replace || data.has("mimeType")) {
                setMimeType(data.optString("mimeType", ""));
            }
            if (replace || data.has("track")) {
                setObjectIdentifier(data.optString("track", ""));
            }
            if (replace || data.has("ripErrors")) {
                setRipErrors((short) data.optInt("ripErrors", 0));
            }
            if (replace || data.has("sampleRate")) {
                setSampleRate(data.optInt("sampleRate", 0));
            }
            if (replace || data.has("serverId")) {
                setServerId(data.optString("serverId", ""));
            }
            if (replace || data.has("uri")) {
                setUri(data.optString("uri", ""));
            }
            // Written directly because the field has no setter; this is its only assignment apart
            // from the initializer.
            if (replace || data.has("originalUssi")) {
                _originalUssi = data.optString("originalUssi", "");
            }
        }
        // Its body is empty, so an album reference set through setTrackAlbumItem survives both
        // loads and updates.
        initJSONRelationships(data, replace);
        // A non-null "version" key clears halfling; without it the flag is unchanged.
        if ((data != null) && !data.isNull("version")) {
            setHalfling(false);
        }
    }

    private void initAllRelationships() {
        _trackAlbum = null;
    }

    public String getAlbumID() {
        return _albumID;
    }

    public void setAlbumID(String albumID) {
        _albumID = albumID;
    }

    // Value of "originalUssi" as received from the server, empty if none was sent.
    private String _originalUssi = "";

    /**
     * Returns the raw "originalUssi" value kept by initFromJSON. Nothing else here writes it, so
     * it stays as last received even when other fields change.
     */
    public String depressingWorkaroundForPlayQueueDestroyingUssiWithoutCausingMoreRandomBugs() {
        return _originalUssi;
    }

    /**
     * Album position has no JSON key, so it changes only through setAlbumPosition.
     */
    public short getAlbumPosition() {
        return _albumPosition;
    }

    public void setAlbumPosition(short position) {
        _albumPosition = position;
    }

    public String getAlbumTitle() {
        return _albumTitle;
    }

    public void setAlbumTitle(String string) {
        _albumTitle = string;
    }

    public String getArtistName() {
        return _artistName;
    }

    public void setArtistName(String string) {
        _artistName = string;
    }

    public String getArtworkUrl() {
        return _artworkUrl;
    }

    public void setArtworkUrl(String string) {
        _artworkUrl = string;
    }

    public short getBitDepth() {
        return _bitDepth;
    }

    public void setBitDepth(short val) {
        _bitDepth = val;
    }

    public double getBitRate() {
        return _bitRate;
    }

    public void setBitRate(double val) {
        _bitRate = val;
    }

    public short getChannels() {
        return _channels;
    }

    public void setChannels(short val) {
        _channels = val;
    }

    public short getCorrelationState() {
        return _correlationState;
    }

    public void setCorrelationState(short val) {
        _correlationState = val;
    }

    public long getDuration() {
        return _duration;
    }

    public void setDuration(long val) {
        _duration = val;
    }

    public long getFileSize() {
        return _fileSize;
    }

    public void setFileSize(long val) {
        _fileSize = val;
    }

    /**
     * Genre has no JSON key in initFromJSON, so it keeps 0 until setGenre is called.
     */
    public short getGenre() {
        return _genre;
    }

    public void setGenre(short val) {
        _genre = val;
    }

    public short getIndex() {
        return _index;
    }

    public void setIndex(short val) {
        _index = val;
    }

    public String getMimeType() {
        return _mimeType;
    }

    public void setMimeType(String string) {
        _mimeType = string;
    }

    public String getObjectIdentifier() {
        return _objectIdentifier;
    }

    public void setObjectIdentifier(String string) {
        _objectIdentifier = string;
    }

    public short getRipErrors() {
        return _ripErrors;
    }

    public void setRipErrors(short val) {
        _ripErrors = val;
    }

    public int getSampleRate() {
        return _sampleRate;
    }

    public void setSampleRate(int val) {
        _sampleRate = val;
    }

    public String getServerId() {
        return _serverId;
    }

    public void setServerId(String string) {
        _serverId = string;
    }

    public String getUri() {
        return _uri;
    }

    public void setUri(String string) {
        _uri = string;
    }

    private void initJSONRelationships(JSONObject data, boolean replace) {
    }

    public LeoAlbum getTrackAlbumItem() {
        return _trackAlbum;
    }

    /**
     * Neither loads nor updates replace the reference stored here.
     */
    public void setTrackAlbumItem(LeoAlbum item) {
        _trackAlbum = item;
    }
}
