package com.ralbenor.uniti;

/**
 * One row of a BC browse list: its index, text, whether it plays or browses, its metadata and
 * its UPnP class.
 */
public class UnitiBCRow {
    /** UPnP class codes as the product sends them in upnp_class; ERROR marks a row that failed. */
    public enum RowType {
        UNKNOWN, MUSIC_TRACK, MUSIC_ALBUM, MUSIC_ARTIST, MUSIC_GENRE, CONTAINER, ERROR;

        public static RowType fromInt(int type) {
            return type >= 0 && type < ERROR.ordinal() ? values()[type] : UNKNOWN;
        }
    }

    private int _index;
    private boolean _playable, _browsable;
    private String _text, _artist, _album, _genre, _coverImageURL, _stationBitrate;
    private RowType _rowType = RowType.UNKNOWN;

    public int getIndex() { return _index; }
    public void setIndex(int index) { _index = index; }
    public boolean getPlayable() { return _playable; }
    public void setPlayable(boolean playable) { _playable = playable; }
    public boolean getBrowsable() { return _browsable; }
    public void setBrowsable(boolean browsable) { _browsable = browsable; }
    public String getText() { return _text; }
    public void setText(String text) { _text = text; }
    public String getArtist() { return _artist; }
    public void setArtist(String artist) { _artist = artist; }
    public String getAlbum() { return _album; }
    public void setAlbum(String album) { _album = album; }
    public String getGenre() { return _genre; }
    public void setGenre(String genre) { _genre = genre; }
    public String getCoverImageURL() { return _coverImageURL; }
    public void setCoverImageURL(String url) { _coverImageURL = url; }
    public String getStationBitrate() { return _stationBitrate; }
    public void setStationBitrate(String bitrate) { _stationBitrate = bitrate; }
    public RowType getRowType() { return _rowType; }
    public void setRowType(RowType rowType) { _rowType = rowType; }
}
