/*
 * Carries the playing time from a now-playing reply.
 */
package com.ralbenor.uniti;

public class BCMessageGetNowPlayingTime extends UnitiBCMessage {
    private int _playingTime;

    BCMessageGetNowPlayingTime(String messageName, String content, int messageID, int playingTime) {
        super(messageName, content, messageID);
        this._playingTime = playingTime;
    }

    public int getPlayingTime() {
        return _playingTime;
    }

    @Override
    public String toString() {
        // Appends the playing time to the base message text, e.g. " [Playing time:42]" for a time
        // of 42.
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" [Playing time:");
        sb.append(_playingTime);
        sb.append("]");
        return sb.toString();
    }
}
