package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

/**
 * The multiroom input, when this product plays what a master streams to it: the link's state (from
 * the multiroom state of the now playing reply, else its source and transport state) and the
 * track, artist and album.
 */
public class UnitiMRInputHelper extends UnitiInputHelper implements NotificationCentre.NotificationReceiver {
    public enum UnitiMRPlayerState { UNKNOWN, NOT_CONNECTED, CONNECTING, CONNECTED_NO_AUDIO, PLAYING }

    private final UnitiConnectionManager _connectionManager;
    private UnitiMRPlayerState _connectionState = UnitiMRPlayerState.UNKNOWN;
    private String _track = "", _artist = "", _album = "";

    public UnitiMRInputHelper(UnitiConnectionManager connectionManager) {
        super();
        _connectionManager = connectionManager;
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.BC_GETNOWPLAYING);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.BC_NOWPLAYINGCHANGED);
        _connectionManager.playerGetNowPlaying();
    }

    @Override
    public void stop() {
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.BC_GETNOWPLAYING);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.BC_NOWPLAYINGCHANGED);
        super.stop();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object info = notification.getUserInfo();
        if (!(info instanceof BCMessageGetNowPlaying)) {
            _connectionManager.playerGetNowPlaying();
            return;
        }
        BCMessageGetNowPlaying msg = (BCMessageGetNowPlaying) info;
        UnitiBCInputHelper.MRState state = msg.getMRState();
        if (state == null) {
            _connectionState = msg.getSource() == null ? UnitiMRPlayerState.NOT_CONNECTED
                    : "play".equals(msg.getState()) ? UnitiMRPlayerState.PLAYING : UnitiMRPlayerState.CONNECTED_NO_AUDIO;
        } else {
            switch (state) {
                case Searching: case Connecting: case Buffering: _connectionState = UnitiMRPlayerState.CONNECTING; break;
                case Playing: _connectionState = UnitiMRPlayerState.PLAYING; break;
                case Unknown: _connectionState = UnitiMRPlayerState.UNKNOWN; break;
                default: _connectionState = UnitiMRPlayerState.CONNECTED_NO_AUDIO; break;
            }
        }
        _track = msg.getTrackName() == null ? "" : msg.getTrackName();
        _artist = msg.getArtistName() == null ? "" : msg.getArtistName();
        _album = msg.getAlbumName() == null ? "" : msg.getAlbumName();
        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
    }

    public UnitiMRPlayerState getConnectionState() { return _connectionState; }
    public String getTrack() { return _track; }
    public String getArtist() { return _artist; }
    public String getAlbum() { return _album; }
}
