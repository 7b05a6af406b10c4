/*
 * Receives volume and mute updates; volume is on MRAudioState's scaled 0-1000 range.
 */
package com.ralbenor.nstream.ui.nowplaying;

public interface MRVolumeFeedbackListener {
	void onVolumeChanged(int volume);
	void onMuteChanged(boolean mute);
}
