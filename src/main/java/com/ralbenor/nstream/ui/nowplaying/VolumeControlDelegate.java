/*
 * Callbacks through which volume code updates control layout and mute display.
 */
package com.ralbenor.nstream.ui.nowplaying;

public interface VolumeControlDelegate {
    void layoutVolumeControl();
    void setMuteState(boolean isMuted);
}
