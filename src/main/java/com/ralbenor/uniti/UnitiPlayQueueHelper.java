package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's play queue as the app sees it: its sizes and the index playing (from
 * GetPlaylistStats) and its tracks (from GetPlaylist, loaded in blocks). A PlaylistChanged event
 * or a new connection reloads it. Indexes are 1-based, 0 meaning none. Loading can be held off
 * (requestDisableLoad) while presets are being loaded.
 */
public class UnitiPlayQueueHelper implements NotificationCentre.NotificationReceiver {
    private static final int BLOCK = 50;
    private static int g_loadDisabled = 0;
    private static UnitiPlayQueueHelper g_pending = null;

    private final UnitiConnectionManager _connectionManager;
    private final List<UnitiPlaylistTrack> _tracks = new ArrayList<>();
    private int _count, _maxSize, _nowPlayingIndex;

    public UnitiPlayQueueHelper(UnitiConnectionManager connectionManager) {
        _connectionManager = connectionManager;
        NotificationCentre centre = NotificationCentre.instance();
        for (UnitiLibNotification type : new UnitiLibNotification[]{UnitiLibNotification.DID_CONNECT,
                UnitiLibNotification.BC_GETPLAYLISTSTATS, UnitiLibNotification.BC_GETPLAYLIST, UnitiLibNotification.BC_PLAYLISTCHANGED}) {
            centre.registerReceiver(this, type);
        }
    }

    public void cleanup() {
        NotificationCentre centre = NotificationCentre.instance();
        for (UnitiLibNotification type : new UnitiLibNotification[]{UnitiLibNotification.DID_CONNECT,
                UnitiLibNotification.BC_GETPLAYLISTSTATS, UnitiLibNotification.BC_GETPLAYLIST, UnitiLibNotification.BC_PLAYLISTCHANGED}) {
            centre.removeReceiver(this, type);
        }
    }

    public static void requestDisableLoad() {
        g_loadDisabled++;
    }

    public static void requestEnableLoad() {
        if (g_loadDisabled > 0 && --g_loadDisabled == 0 && g_pending != null) {
            UnitiPlayQueueHelper pending = g_pending;
            g_pending = null;
            pending.reload();
        }
    }

    private void reload() {
        if (g_loadDisabled > 0) {
            g_pending = this;
        } else if (_connectionManager.getPlaylistsSupported()) {
            _connectionManager.playlistGetStats();
        }
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object info = notification.getUserInfo();
        if (notification.getType() == UnitiLibNotification.DID_CONNECT || info instanceof BCMessagePlaylistChanged) {
            reload();
        } else if (info instanceof BCMessageGetPlaylistStats) {
            BCMessageGetPlaylistStats stats = (BCMessageGetPlaylistStats) info;
            _count = stats.getCount();
            _maxSize = stats.getMaxSize();
            boolean indexChanged = _nowPlayingIndex != stats.getActiveIndex();
            _nowPlayingIndex = stats.getActiveIndex();
            _tracks.clear();
            if (_count > 0) _connectionManager.playlistGetTracks(1, Math.min(BLOCK, _count));
            else NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYQUEUE_DID_CHANGE, this, null);
            if (indexChanged) NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYQUEUE_PLAY_INDEX, this, _nowPlayingIndex);
        } else if (info instanceof BCMessageGetPlaylist) {
            BCMessageGetPlaylist block = (BCMessageGetPlaylist) info;
            _tracks.addAll(block.getTracks());
            if (_tracks.size() < _count && !block.getTracks().isEmpty()) {
                _connectionManager.playlistGetTracks(_tracks.size() + 1, Math.min(BLOCK, _count - _tracks.size()));
            } else {
                NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYQUEUE_DID_CHANGE, this, null);
            }
        }
    }

    public int numberOfTracksInPlayQueue() {
        return _count;
    }

    public int maximumPlayQueueSize() {
        return _maxSize;
    }

    public int numberOfFreeSpacesInPlayQueue() {
        return Math.max(0, _maxSize - _count);
    }

    public int getNowPlayingIndex() {
        return _nowPlayingIndex;
    }

    /** The track at a 1-based index, or null when it is not loaded. */
    public UnitiPlaylistTrack trackAtIndex(int index) {
        return index >= 1 && index <= _tracks.size() ? _tracks.get(index - 1) : null;
    }

    public List<UnitiPlaylistTrack> allTracks() {
        return new ArrayList<>(_tracks);
    }

    public List<UnitiPlaylistTrack> allLoadedTracks() {
        return allTracks();
    }

    /** Bits of the kinds of track queued: 1 TIDAL, 2 UPnP, 4 Leo, and 0x10 when more than one kind is. */
    public int trackTypes() {
        int types = 0;
        for (UnitiPlaylistTrack track : _tracks) {
            types |= track.isTidalTrack() ? 1 : track.isLeoTrack() ? 4 : 2;
        }
        return Integer.bitCount(types) > 1 ? types | 0x10 : types;
    }

    public void playTrackAtIndex(int index) {
        _connectionManager.playerPlayPlaylistTrack(index);
    }

    public void deleteTrack(int index) {
        _connectionManager.playlistDeleteTracks(index, 1);
    }

    public void moveTrack(int from, int to) {
        _connectionManager.playlistMoveTrack(from, to, 1);
    }

    public void clearPlayQueue() {
        _connectionManager.playerClearPlaylist();
    }

    /** Playback stopped: nothing is playing from the queue until the product says so. */
    public void playStopped() {
        if (_nowPlayingIndex != 0) {
            _nowPlayingIndex = 0;
            NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYQUEUE_PLAY_INDEX, this, 0);
        }
    }
}
