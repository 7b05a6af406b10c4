/*
 * Holds, as one immutable value, which now-playing controls are shown or enabled, together with
 * the current playback, shuffle, repeat, podcast and Bluetooth state.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import com.prirador.domain.entities.nowplaying.BluetoothConnectionState
import com.prirador.domain.entities.nowplaying.NowPlayingRepeat

/**
 * Every Boolean defaults to false, repeat to Off and Bluetooth state to null, so a bare
 * constructor call hides every flagged control. No check ties the play, pause and play-pause flags
 * to each other or to isPlaying. A new state comes from copy() with only the changed fields.
 */
data class NowPlayingControlState(
    val isPlaying: Boolean = false,
    val shouldEnableScrubbingControls: Boolean = false,
    val shouldShowMultiroom: Boolean = false,
    val bluetoothConnectionState: BluetoothConnectionState? = null,
    val bigButtonState: NowPlayingBigButtonState = NowPlayingBigButtonState(),
    val shouldShowStop: Boolean = false,
    val shouldShowPlay: Boolean = false,
    val shouldShowPlayPause: Boolean = false,
    val shouldShowPause: Boolean = false,
    val shouldShowSkipPrevious: Boolean = false,
    val shouldShowSkipNext: Boolean = false,
    val shouldShowShuffle: Boolean = false,
    val shouldShowRepeat: Boolean = false,
    val shouldShowTuneFMUp: Boolean = false,
    val shouldShowTuneFMDown: Boolean = false,
    val shuffleEnabled: Boolean = false,
    val repeatMode: NowPlayingRepeat = NowPlayingRepeat.Off,
    val showSeekBar: Boolean = false,
    val isPodcast: Boolean = false
)
