/*
 * Derives the big action button's visibility, label resource and click event from a
 * NowPlayingState. Each value is worked out on its own by comparing nowPlaying.source with the
 * source strings of NowPlayingInputSource, and Bluetooth is split further by connection state.
 * Only the visibility check reads isLive and sourceLegacy, and only the label reads isPlaying.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import com.prirador.domain.entities.nowplaying.BluetoothConnectionState
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.NowPlayingInputSource

/**
 * The defaults describe a hidden button with label resource 0 and an OnError click event.
 */
data class NowPlayingBigButtonState(
    val shouldShowBigButton: Boolean = false,
    val bigButtonText: Int = 0,
    val onClickEvent: NowPlayingEvent = NowPlayingEvent.OnError("Big Button click event not defined")
) {
    companion object {
        fun fromNowPlayingState(nowPlaying: NowPlayingState): NowPlayingBigButtonState {
            val shouldShowBigButton = shouldShowBigButton(nowPlaying)
            // Bluetooth maps connecting or pairing to stop pairing, connected or streaming to
            // disconnect, and any other state to pair. DAB always gets the no-stations string, and
            // every other source picks stop or reconnect from isPlaying.
            val bigButtonText = when {
                nowPlaying.source == NowPlayingInputSource.BLUETOOTH.source -> {
                    when (nowPlaying.bluetoothConnectionState) {
                        BluetoothConnectionState.CONNECTING,
                        BluetoothConnectionState.PAIRING_MODE ->  R.string.ui_str_nstream_setup_label_bt_stop_pairing
                        BluetoothConnectionState.CONNECTED,
                        BluetoothConnectionState.STREAMING -> R.string.ui_str_nstream_general_disconnect
                        else -> R.string.ui_str_nstream_setup_label_bt_pair_device
                    }
                }
                nowPlaying.source == NowPlayingInputSource.DAB.source -> {
                    R.string.ui_str_nstream_dab_no_stations
                }
                else -> {
                    // For example, a Radio source that is playing shows the stop label, and one
                    // that is not shows press to reconnect.
                    if(nowPlaying.isPlaying) {
                        R.string.ui_str_nstream_streaming_input_stop
                    } else {
                        R.string.ui_str_unitilib_streaming_input_press_to_reconnect
                    }
                }
            }
            // The click event uses its own branches: DAB has no case here, so it falls through to
            // else and gets OnLegacyDABScanClicked, which lines up with the sourceLegacy condition
            // in shouldShowBigButton.
            val onClickEvent = when {
                nowPlaying.source == NowPlayingInputSource.BLUETOOTH.source -> {
                    when (nowPlaying.bluetoothConnectionState) {
                        BluetoothConnectionState.CONNECTING,
                        BluetoothConnectionState.PAIRING_MODE -> NowPlayingEvent.OnStopPairingClicked
                        BluetoothConnectionState.CONNECTED,
                        BluetoothConnectionState.STREAMING -> NowPlayingEvent.OnDropConnectionClicked
                        else -> NowPlayingEvent.OnPairClicked
                    }
                }

                nowPlaying.source == NowPlayingInputSource.RADIO.source -> {
                    NowPlayingEvent.OnStreamButtonClicked
                }
                else -> {
                    NowPlayingEvent.OnLegacyDABScanClicked
                }
            }
            return NowPlayingBigButtonState(
                shouldShowBigButton = shouldShowBigButton,
                bigButtonText = bigButtonText,
                onClickEvent = onClickEvent
            )
        }

        /**
         * Radio shows the button only while live, Bluetooth always shows it, and DAB shows it only
         * when sourceLegacy is non-null; every other source hides it.
         */
        private fun shouldShowBigButton(nowPlaying: NowPlayingState): Boolean {
            return when {
                nowPlaying.source == NowPlayingInputSource.RADIO.source && nowPlaying.isLive -> {
                    true
                }

                nowPlaying.source == NowPlayingInputSource.BLUETOOTH.source -> {
                    true
                }
                nowPlaying.source == NowPlayingInputSource.DAB.source && nowPlaying.sourceLegacy != null -> true
                else -> {
                    false
                }
            }
        }
    }
}
