package com.ralbenor.uniti;

/**
 * A GetNowPlaying reply: times, source and transport state, title, format, metadata and playback
 * settings, filled in by VisitorBCGetNowPlaying.
 */
public class BCMessageGetNowPlaying extends UnitiBCMessage {
    private int _totalTime, _playTime, _playIndex, _random;
    private String _source, _state, _trackName, _bitrate, _channels, _format, _samplerate, _albumName, _artistName,
            _type, _genre, _date, _composer, _performer, _conductor, _coverArtURL, _repeat;
    private UnitiBCInputHelper.MRState _mrState;
    private boolean _seekToTime, _unsupportedMRContent;

    BCMessageGetNowPlaying(String messageType, String messageName, Integer messageID) {
        super(messageType, messageName, messageID);
    }

    public int getTotalTime() { return _totalTime; }
    void setTotalTime(int v) { _totalTime = v; }
    public int getPlayTime() { return _playTime; }
    void setPlayTime(int v) { _playTime = v; }
    public int getPlayIndex() { return _playIndex; }
    void setPlayIndex(int v) { _playIndex = v; }
    public int getRandom() { return _random; }
    void setRandom(int v) { _random = v; }
    public String getSource() { return _source; }
    void setSource(String v) { _source = v; }
    public String getState() { return _state; }
    void setState(String v) { _state = v; }
    public String getTrackName() { return _trackName; }
    void setTrackName(String v) { _trackName = v; }
    public String getBitrate() { return _bitrate; }
    void setBitrate(String v) { _bitrate = v; }
    public String getChannels() { return _channels; }
    void setChannels(String v) { _channels = v; }
    public String getFormat() { return _format; }
    void setFormat(String v) { _format = v; }
    public String getSamplerate() { return _samplerate; }
    void setSamplerate(String v) { _samplerate = v; }
    public String getAlbumName() { return _albumName; }
    void setAlbumName(String v) { _albumName = v; }
    public String getArtistName() { return _artistName; }
    void setArtistName(String v) { _artistName = v; }
    public String getType() { return _type; }
    void setType(String v) { _type = v; }
    public String getGenre() { return _genre; }
    void setGenre(String v) { _genre = v; }
    public String getDate() { return _date; }
    void setDate(String v) { _date = v; }
    public String getComposer() { return _composer; }
    void setComposer(String v) { _composer = v; }
    public String getPerformer() { return _performer; }
    void setPerformer(String v) { _performer = v; }
    public String getConductor() { return _conductor; }
    void setConductor(String v) { _conductor = v; }
    public String getCoverArtURL() { return _coverArtURL; }
    void setCoverArtURL(String v) { _coverArtURL = v; }
    public String getRepeat() { return _repeat; }
    void setRepeat(String v) { _repeat = v; }
    public UnitiBCInputHelper.MRState getMRState() { return _mrState; }
    void setMRState(UnitiBCInputHelper.MRState v) { _mrState = v; }
    public boolean getSeekToTime() { return _seekToTime; }
    void setSeekToTime(boolean v) { _seekToTime = v; }
    public boolean getUnsupportedMRContent() { return _unsupportedMRContent; }
    void setUnsupportedMRContent(boolean v) { _unsupportedMRContent = v; }
}
