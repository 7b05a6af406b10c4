/*
 * Tracks Spotify playback on the device from three notifications and exposes it to the UI. The
 * constructor registers, posts an initial INPUT_HELPER_DID_UPDATE and requests the view state.
 * gotViewState sets the player state, repeat and random flags from the tunnel record, then
 * requests now-playing data. gotNowPlaying fills artist, album, track and times only when the
 * source is spotify, and gotPlayingTime updates the elapsed time. The button methods choose a
 * command from the cached state, and stop unregisters all three receivers.
 */
package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UnitiSpotifyInputHelper extends UnitiInputHelper implements NotificationCentre.NotificationReceiver {
    private static final String TAG;
    /**
     * Only "play" and "pause" map to a state. Any other now-playing state looks up as null and
     * leaves _connectionState as it was.
     */
    private static final Map<String, UnitiSpotifyPlayerState> NOW_PLAYING_STATE_TO_VIEW_STATE;

    private UnitiConnectionManager _connectionManager;
    private String _artist;
    private String _album;
    private String _track;
    private String _totalTime;
    private String _trackTime;
    private boolean _repeatState;
    private boolean _randomState;

    private UnitiSpotifyPlayerState _connectionState;
    /**
     * Holds the state seen at the last view-state or now-playing update. gotViewState posts
     * INPUT_HELPER_DID_UPDATE only when the state differs from it.
     */
    private UnitiSpotifyPlayerState _lastConnectionState;

    static
    {
        TAG = UnitiSpotifyInputHelper.class.getSimpleName();

        NOW_PLAYING_STATE_TO_VIEW_STATE = new HashMap<String, UnitiSpotifyPlayerState>();
        NOW_PLAYING_STATE_TO_VIEW_STATE.put("play", UnitiSpotifyPlayerState.PLAYING);
        NOW_PLAYING_STATE_TO_VIEW_STATE.put("pause", UnitiSpotifyPlayerState.PAUSED);
    }

    public String getArtist() { return _artist; }
    public String getAlbum() { return _album; }
    public String getTrack() { return _track; }
    public String getTrackTime() { return _trackTime; }
    public String getTotalTime() { return _totalTime; }
    public boolean getRepeatState() { return _repeatState; }
    public boolean getRandomState() { return _randomState; }
    public UnitiSpotifyPlayerState getConnectionState() { return _connectionState; }

    public UnitiSpotifyInputHelper(UnitiConnectionManager con) {
        NotificationCentre nc = NotificationCentre.instance();

        this._connectionManager = con;
        nc.registerReceiver(this, UnitiLibNotification.BC_GETNOWPLAYING);
        nc.registerReceiver(this, UnitiLibNotification.TUNNEL_GETVIEWSTATE);
        nc.registerReceiver(this, UnitiLibNotification.BC_GETNOWPLAYINGTIME);

        _artist = "";
        _album = "";
        _track = "";

        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);

        _connectionManager.getViewState();
    }

    @Override
    public void stop() {
        NotificationCentre nc = NotificationCentre.instance();
        nc.removeReceiver(this, UnitiLibNotification.BC_GETNOWPLAYING);
        nc.removeReceiver(this, UnitiLibNotification.TUNNEL_GETVIEWSTATE);
        nc.removeReceiver(this, UnitiLibNotification.BC_GETNOWPLAYINGTIME);
        super.stop();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        switch ((UnitiLibNotification) notification.getType()) {
            case BC_GETNOWPLAYING:
                gotNowPlaying(notification);
                break;
            case TUNNEL_GETVIEWSTATE:
                gotViewState(notification);
                break;
            case BC_GETNOWPLAYINGTIME: {
                gotPlayingTime(notification);
                break;
            }
        }
    }

    /**
     * Error replies are ignored. The time is formatted as a plain decimal in Locale.US and posted
     * only when the text changes, for example "125" replacing "124".
     */
    private void gotPlayingTime(NotificationCentre.Notification notification) {
        BCMessageGetNowPlayingTime nowPlayingTimeMsg = (BCMessageGetNowPlayingTime) notification.getUserInfo();

        if ("error".equals(nowPlayingTimeMsg.getMessageType())) {
            return;
        }

        String tempTime = String.format(Locale.US, "%d", nowPlayingTimeMsg.getPlayingTime());
        if(!tempTime.equals(_trackTime)) {
            _trackTime = tempTime;
            NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
        }
    }

    /**
     * An error reply clears the track fields and sets both times to "0". A reply from another
     * source changes nothing, but an update is still posted.
     */
    private void gotNowPlaying(NotificationCentre.Notification notification) {
        UnitiBCMessage uiMsg = (UnitiBCMessage) notification.getUserInfo();
        BCMessageGetNowPlaying nowPlayingMsg = ((uiMsg instanceof BCMessageGetNowPlaying) ? (BCMessageGetNowPlaying) uiMsg : null);

        if ("error".equals(uiMsg.getMessageType())) {
            _artist = "";
            _album = "";
            _track = "";
            _totalTime = "0";
            _trackTime = "0";
        } else if (nowPlayingMsg != null) {
            // Check state is for spotify (in case we are a backgraoundable playe that needs to know the state)
            if ("spotify".equals(nowPlayingMsg.getSource())) {
                UnitiSpotifyPlayerState tempConnectionState = NOW_PLAYING_STATE_TO_VIEW_STATE.get(nowPlayingMsg.getState());
                if (null != tempConnectionState) {
                    this._connectionState = tempConnectionState;
                }

                _artist = nowPlayingMsg.getArtistName();
                _album = nowPlayingMsg.getAlbumName();
                _track = nowPlayingMsg.getTrackName();
                if (nowPlayingMsg.getTotalTime() == 0) {
                    _totalTime = "0";
                } else {
                    _totalTime = String.format("%d", nowPlayingMsg.getTotalTime());
                }

                _trackTime = String.format("%d", nowPlayingMsg.getPlayTime());
            }
        }

        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);

        _lastConnectionState = _connectionState;
    }

    /**
     * Fields read from the record are 1 state, 2 status, 4 repeat and 5 random, where "Y" means
     * on. A record with fewer than six fields makes List.get throw.
     */
    private void gotViewState(NotificationCentre.Notification notification) {
        UnitiTunnelMessage viewStateMsg = ((UnitiTunnelMessage) notification.getUserInfo());
        List<String> lastViewState = viewStateMsg.getEntireRecord();
        String state = lastViewState.get(1);
        String status = lastViewState.get(2);
        _repeatState = "Y".equals(lastViewState.get(4));
        _randomState = "Y".equals(lastViewState.get(5));

        // Under PLAYING, the status CONNECTING or ANALYSING maps to CONNECTING, PAUSE maps to
        // PAUSED and anything else maps to PLAYING.
        if ("PLAYING".equals(state)) {
            if ("CONNECTING".equals(status)) {
                _connectionState = UnitiSpotifyPlayerState.CONNECTING;
            } else if ("ANALYSING".equals(status)) {
                _connectionState = UnitiSpotifyPlayerState.CONNECTING;
            } else if ("PAUSE".equals(status)) {
                _connectionState = UnitiSpotifyPlayerState.PAUSED;
            } else {
                _connectionState = UnitiSpotifyPlayerState.PLAYING;
            }
        } else if ("PLAYERSTOPPED".equals(state)) {
            _connectionState = UnitiSpotifyPlayerState.STOPPED;
        } else {
            _connectionState = UnitiSpotifyPlayerState.UNKNOWN;
        }

        if (this._connectionState != this._lastConnectionState) {
            NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
        }

        _lastConnectionState = _connectionState;

        // Every view state triggers a now-playing request, which keeps the track fields in step
        // with the player state.
        _connectionManager.playerGetNowPlaying();
    }

    /**
     * Plays from STOPPED and toggles pause from PLAYING or PAUSED. CONNECTING, UNKNOWN or no state
     * yet does nothing.
     */
    public void PlayButtonPressed() {
        if (_connectionState == UnitiSpotifyPlayerState.STOPPED) {
            _connectionManager.playerPlay();
        } else if (_connectionState == UnitiSpotifyPlayerState.PLAYING) {
            _connectionManager.playerPause(true);
        } else if (_connectionState == UnitiSpotifyPlayerState.PAUSED) {
            _connectionManager.playerPause(false); //Play
        }
    }

    /**
     * Skipping is sent only while PLAYING.
     */
    public void NextButtonPressed() {
        if (_connectionState == UnitiSpotifyPlayerState.PLAYING) {
            _connectionManager.playerNext();
        }
    }

    public void PrevButtonPressed() {
        if (_connectionState == UnitiSpotifyPlayerState.PLAYING) {
            _connectionManager.playerPrev();
        }
    }

    /**
     * Flips the local flag before sending it. The next view state then replaces it with the
     * device's value.
     */
    public void shuffleButtonPressed() {
        _randomState = !_randomState;
        _connectionManager.playerSetRandom(_randomState);
    }

    public void repeatButtonPressed() {
        _repeatState = !_repeatState;
        _connectionManager.playerSetRepeat(_repeatState);
    }

    public boolean isPreset() {

        return false;
    }

    public enum UnitiSpotifyBitrate {

        UNKNOWN,

        _96,

        _160,

        _320
    }


    public static enum UnitiSpotifyPlayerState {

        UNKNOWN,

        CONNECTING,

        PLAYING,

        PAUSED,

        STOPPED
    }

}
