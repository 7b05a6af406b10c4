package com.ralbenor.uniti;

import java.util.List;

/**
 * A GetPlaylist reply: a block of play queue tracks and the queue's sizes.
 */
public class BCMessageGetPlaylist extends UnitiBCMessage {
    private final int _count, _totalSize, _maxSize, _inUse;
    private final List<UnitiPlaylistTrack> _tracks;

    BCMessageGetPlaylist(String messageType, String messageName, int messageID, int count, int totalSize,
                         int maxSize, int inUse, List<UnitiPlaylistTrack> tracks) {
        super(messageType, messageName, messageID);
        _count = count;
        _totalSize = totalSize;
        _maxSize = maxSize;
        _inUse = inUse;
        _tracks = tracks;
    }

    public int getCount() { return _count; }
    public int getTotalSize() { return _totalSize; }
    public int getMaxSize() { return _maxSize; }
    public int getInUse() { return _inUse; }
    public List<UnitiPlaylistTrack> getTracks() { return _tracks; }
}
