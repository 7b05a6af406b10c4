package com.ralbenor.uniti;

/**
 * A GetPlaylistStats reply: whether the play queue is in use, its size, its limit and the index
 * playing.
 */
public class BCMessageGetPlaylistStats extends UnitiBCMessage {
    private final int _inUse, _count, _maxSize, _activeIndex;

    BCMessageGetPlaylistStats(String messageType, String messageName, int messageID, int inUse, int count,
                              int maxSize, int activeIndex) {
        super(messageType, messageName, messageID);
        _inUse = inUse;
        _count = count;
        _maxSize = maxSize;
        _activeIndex = activeIndex;
    }

    public int getInUse() { return _inUse; }
    public int getCount() { return _count; }
    public int getMaxSize() { return _maxSize; }
    public int getActiveIndex() { return _activeIndex; }
}
