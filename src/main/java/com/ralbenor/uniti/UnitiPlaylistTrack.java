/*
 * A mutable playlist track record that implements GenericTrack over string fields, so it can be
 * copied, filled field by field by the XML parser, or built from any other GenericTrack. The
 * int-valued interface methods parse the stored strings back, and unmap turns the track into a
 * JSON object. The track's URI suffix supplies a MIME type when none is stored. The nested state
 * enum records how far a check of the track's server and file has got, and hasError reads it.
 */
package com.ralbenor.uniti;

import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.GenericTrack;
import com.ralbenor.GenericTrackHelper;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitiPlaylistTrack implements GenericTrack {

	private static final String TAG = "UnitiPlaylistTrack";
	private String _index;
	private boolean _isCurrentTrack;
	private String _text;
	private String _artist;
	private String _album;
	private String _genre;
	private String _performer;
	private String _composer;
	private String _conductor;
	private String _date;
	private String _duration;
	private String _trackOrdinal;
	private String _coverImageURL;
	private String _trackURI;
	private String _mime;
	private String _audivoMime;
	private String _objID;
	private String _UUID;
	/**
	 * Null after the no-argument constructor until setState is called; the parser sets UNCHECKED
	 * once a Track element has a child element.
	 */
	private UnitiPlaylistTrackState _state;

	/**
	 * Only SERVER_OFFLINE and TRACK_MISSING count as errors in hasError; the other four states
	 * report no error.
	 */
	public enum UnitiPlaylistTrackState
	{
		UNCHECKED,
		CHECKING,
		SERVER_ONLINE,
		TRACK_OK,
		SERVER_OFFLINE,
		TRACK_MISSING
	}

	/**
	 * Copies every field, including _mime, the current-track flag and the state, so the copy can
	 * be changed without touching the source object.
	 */
	public UnitiPlaylistTrack(UnitiPlaylistTrack copyFrom) {
		super();
		_isCurrentTrack = copyFrom.isCurrentTrack();
		_index = copyFrom.getIndex();
		_text = copyFrom.getText();
		_artist = copyFrom.getArtist();
		_album = copyFrom.getAlbum();
		_genre = copyFrom.getGenre();
		_performer = copyFrom.getPerformer();
		_composer = copyFrom.getComposer();
		_conductor = copyFrom.getConductor();
		_date = copyFrom.getDate();
		_duration = copyFrom.getDuration();
		_trackOrdinal = copyFrom.getTrackOrdinal();
		_coverImageURL = copyFrom.getCoverImageURL();
		_trackURI = copyFrom.getTrackURI();
		_mime = copyFrom.getMime();
		_audivoMime = copyFrom.getAudivoMime();
		_objID = copyFrom.getObjID();
		_UUID = copyFrom.getUUID();
		_state = copyFrom.getState();
	}

	/**
	 * Passing -1 makes the index null.
	 */
	public UnitiPlaylistTrack(GenericTrack track) {
	    this(-1, track);
	}

	/**
	 * Negative values become null, so a track with duration -1 gives back -1 from
	 * getDurationSeconds. For example, index 3 and duration 215 are stored as "3" and "215". _mime
	 * and the current-track flag are not set here, so unmap falls back on the URI suffix for the
	 * MIME type.
	 */
	public UnitiPlaylistTrack(int index, GenericTrack track) {
	    super();

	    if (index < 0) _index = null;
	    else _index = Integer.toString(index);

		_text = track.getText();
		_artist = track.getArtistString();
		_album = track.getAlbumString();
		_genre = track.getGenreString();
		_performer = track.getPerformerString();
		_composer = track.getComposerString();
		_conductor = track.getConductorString();
		_date = track.getDateString();
	    // getDurationSeconds is called twice here, once for the sign test and once for the value.
	    if (track.getDurationSeconds() < 0) _duration = null;
	    else _duration = Integer.toString(track.getDurationSeconds());

	    if (track.getTrackOrdinalInt() < 0) _trackOrdinal = null;
	    else _trackOrdinal = Integer.toString(track.getTrackOrdinalInt());

		_coverImageURL = track.getCoverImageURL();
		_trackURI = track.getTrackURI();
		_audivoMime = track.getAudivoMime();
		_objID = track.getObjID();
		_UUID = track.getUUID();

		_state = UnitiPlaylistTrackState.UNCHECKED;
	}

	/**
	 * Leaves every field null, including the state, so isEmpty is true until setUUID is called.
	 */
	public UnitiPlaylistTrack() {
		super();
		_UUID = null;
	}

	public String getIndex() {
		return _index;
	}

	public void setIndex(String index) {
		_index = index;
	}

	public boolean isCurrentTrack() {
		return _isCurrentTrack; 
	}

	public void setIsCurrentTrack(boolean isCurrentTrack) {
		_isCurrentTrack = isCurrentTrack; 
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}

	public String getArtist() {
		return _artist;
	}

	public void setArtist(String artist) {
		_artist = artist;
	}

	public String getAlbum() {
		return _album;
	}

	public void setAlbum(String album) {
		_album = album;
	}

	public String getGenre() {
		return _genre;
	}

	public void setGenre(String genre) {
		_genre = genre;
	}

	public String getPerformer() {
		return _performer;
	}

	public void setPerformer(String performer) {
		_performer = performer;
	}

	public String getComposer() {
		return _composer;
	}

	public void setComposer(String composer) {
		_composer = composer;
	}

	public String getConductor() {
		return _conductor;
	}

	public void setConductor(String conductor) {
		_conductor = conductor;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		_date = date;
	}

	public String getDuration() {
		return _duration;
	}

	public void setDuration(String duration) {
		_duration = duration;
	}

	public String getTrackOrdinal() {
		return _trackOrdinal;
	}

	public void setTrackOrdinal(String trackOrdinal) {
		_trackOrdinal = trackOrdinal;
	}

	public String getCoverImageURL() {
		return _coverImageURL;
	}

	public void setCoverImageURL(String coverImageURL) {
		_coverImageURL = coverImageURL;
	}

	public String getTrackURI() {
		return _trackURI;
	}

	public void setTrackURI(String trackURI) {
		_trackURI = trackURI;
	}

	public String getMime() {
		return _mime;
	}

	public void setMime(String mime) {
		_mime = mime;
	}

	public String getAudivoMime() {
		return _audivoMime;
	}

	public void setAudivoMime(String audivoMime) {
		_audivoMime = audivoMime;
	}

	public String getObjID() {
		return _objID;
	}

	public void setObjID(String objID) {
		_objID = objID;
	}

	public String getUUID() {
		return _UUID;
	}

	public void setUUID(String uuid) {
		_UUID = uuid;
	}

	public UnitiPlaylistTrackState getState() {
		return _state;
	}

	public void setState(UnitiPlaylistTrackState state) {
		_state = state;
	}

	/**
	 * Emptiness depends only on the UUID; a track with a URI but no UUID still counts as empty.
	 */
	public boolean isEmpty() {
		return _UUID == null;
	}

	@Override
	public String toString() {
		String out =String.format("index: %s\n", _index)+
				String.format("active: %b\n", _isCurrentTrack)+
				String.format("text: %s\n", _text)+
				String.format("artist: %s\n", _artist)+
				String.format("album: %s\n", _album)+
				String.format("genre: %s\n", _genre)+
				String.format("performer: %s\n", _performer)+
				String.format("composer: %s\n", _composer)+
				String.format("conductor: %s\n", _conductor)+
				String.format("coverImageURL: %s\n", _coverImageURL)+
				String.format("trackURI: %s\n", _trackURI)+
				String.format("mime: %s\n", _mime)+
				String.format("audivoMime: %s\n", _audivoMime)+
				String.format("objID: %s\n", _objID)+
				String.format("UUID: %s\n", _UUID)+
				String.format("duration: %s\n", _duration)+
				String.format("trackOrdinal: %s\n", _trackOrdinal);

		return out;
	}

	/**
	 * Both overloads pass straight through to GenericTrackHelper.
	 */
	public static String getAudivoMIMETypeForUPnPMIMEType(String mimeType, boolean tidalTrack) {
		return GenericTrackHelper.audivoMimeForMimeType(mimeType, tidalTrack);
	}

	public static String getAudivoMIMETypeForUPnPMIMEType(String mimeType) {
		return GenericTrackHelper.audivoMimeForMimeType(mimeType);
	}

	public boolean hasError() {
		return (_state == UnitiPlaylistTrackState.SERVER_OFFLINE || _state == UnitiPlaylistTrackState.TRACK_MISSING);
	}

	public boolean isTidalTrack() {
		// Exact, case-sensitive comparison against the stored Audivo MIME value.
		return "tidal".equals(_audivoMime);
	}

	public boolean isLeoTrack() {
		return _objID != null && _objID.startsWith("Leo:");
	}

	/**
	 * Returns the text between the "Leo:" prefix and ":tracks/". For example, "Leo:abc:tracks/42"
	 * gives "abc". Returns null when the track is not a Leo track or the marker is absent.
	 */
	public String leoUDN() {
		if (!this.isLeoTrack()) return null;
		int len = "Leo:".length();
		int end = _objID.indexOf(":tracks/");
		if (end < 0) return null;
		return _objID.substring(len, end);
	}

	@Override
	public String getArtistString() {
		return _artist;
	}

	@Override
	public String getAlbumString() {
		return _album;
	}

	@Override
	public String getGenreString() {
		return _genre;
	}

	@Override
	public String getPerformerString() {
		return _performer;
	}

	@Override
	public String getComposerString() {
		return _composer;
	}

	@Override
	public String getConductorString() {
		return _conductor;
	}

	@Override
	public String getDateString() {
		return _date;
	}

	@Override
	public int getDurationSeconds() {
		// An empty or null string gives -1, the same "unknown" value the GenericTrack constructor
		// turns back into null. Other text is parsed with 0 passed as the fallback.
		if (StringUtils.isEmpty(_duration)) return -1;
		return StringUtils.parseInt(_duration, 0);
	}

	@Override
	public int getTrackOrdinalInt() {
		if (StringUtils.isEmpty(_trackOrdinal)) return -1;
		return StringUtils.parseInt(_trackOrdinal, 0);
	}

    @Override
    public boolean isReady() {
        // Always ready; unlike allowStreaming below, this track has no loading step.
        return true;
    }

    @Override
    public List<AudioMode> getAudioModes() {
        // A new empty list on each call; this track carries no audio modes.
        return new ArrayList<AudioMode>();
    }

    @Override
	public JSONObject unmap(Object options)  {
		JSONObject json = new JSONObject();
		String serverId = _UUID;

		try {
			json.putOpt("class", "object.track.upnp");
			json.putOpt("uri", this.getTrackURI());
			json.putOpt("name", this.getText());
			json.putOpt("track", this.getObjID());
			json.putOpt("albumName", this.getAlbum());
			json.putOpt("artistName", this.getArtist());
			json.putOpt("genre", this.getGenre());

			// Tracks built from a GenericTrack, or parsed without a MIME element, have no _mime
			// and take the URI-based fallback.
			if(this.getMime() != null && !this.getMime().equalsIgnoreCase("")){
				json.putOpt("mimeType", this.getMime());
			}else{
				// Gives "" when no suffix matches, and that empty string is still put into the
				// JSON.
				String playingMimeType = determineMimeTypeFromUri();
				json.putOpt("mimeType", playingMimeType);
			}
            json.putOpt("artwork", this.getCoverImageURL());
			json.putOpt("serverId", serverId);

		}
		catch(JSONException e) {

		}

		return json;
	}

	/**
	 * The suffix is checked case-insensitively and without a dot, and the first match wins. For
	 * example, "song.FLAC" gives "audio/flac", and "x.caf" gives "audio/x-m4a". _trackURI is
	 * dereferenced, so it must be non-null here.
	 */
	private String determineMimeTypeFromUri(){
		String playingMimeType = "";
		if ( _trackURI.toLowerCase().endsWith("wav") )
		{
			playingMimeType = "audio/wav";
		}
		else if ( _trackURI.toLowerCase().endsWith("mp3") )
		{
			playingMimeType = "audio/mpeg";
		}
		else if ( _trackURI.toLowerCase().endsWith("mp4") )
		{
			playingMimeType = "audio/mp4";
		}
		else if ( _trackURI.toLowerCase().endsWith("ogg") )
		{
			playingMimeType = "audio/ogg";
		}
		else if ( _trackURI.toLowerCase().endsWith("aif") || _trackURI.toLowerCase().endsWith("aifc") || _trackURI.toLowerCase().endsWith("aiff") )
		{
			playingMimeType = "audio/x-aiff";
		}
		else if ( _trackURI.toLowerCase().endsWith("flac") )
		{
			playingMimeType = "audio/flac";
		}
		else if ( _trackURI.toLowerCase().endsWith("oga") )
		{
			playingMimeType = "audio/vorbis";
		}
		else if ( _trackURI.toLowerCase().endsWith("dsd") )
		{
			playingMimeType =  "application/octet-stream";
		}
		else if ( _trackURI.toLowerCase().endsWith("aac") )
		{
			playingMimeType = "audio/aac";
		}
		else if ( _trackURI.toLowerCase().endsWith("m4a") || _trackURI.toLowerCase().endsWith("caf") )
		{
			playingMimeType = "audio/x-m4a";
		}
		return playingMimeType;
	}

    /**
     * Streaming is always allowed for this track type.
     */
    @Override
    public boolean allowStreaming() {
        return true;
    }

}
