/*
 * Holds four composable lambdas that each render MyDevicesNowPlaying with the same sample title
 * and subtitle, two empty event handlers and the plain Modifier. The lambdas differ only in the
 * state flags and the VolumeState passed, so each one exercises a single combination of options.
 * They share no state, so they can be invoked in any order.
 */
package com.ralbenor.nowplaying.presentation.mydevicesnowplaying

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

// Sample content for MyDevicesNowPlaying with no-op event handlers.
object `ComposableSingletons$MyDevicesNowPlayingKt` {
    /**
     * Passes default values for every flag and a default VolumeState, so shouldShowNext and
     * isSimpleInput both stay false.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        MyDevicesNowPlaying(
            MyDevicesNowPlayingState(
                title = "This is a sample Title that is a bit longer",
                subtitle = "Artist Name Here"
            ),
            VolumeState(),
            {
            },
            {
            },
            Modifier
        )
    }

    /**
     * Sets shouldShowNext to true and uses Step volume control.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        MyDevicesNowPlaying(
            MyDevicesNowPlayingState(
                shouldShowNext = true,
                title = "This is a sample Title that is a bit longer",
                subtitle = "Artist Name Here"
            ),
            VolumeState(
                volumeControl = VolumeControl.Step
            ),
            {
            },
            {
            },
            Modifier
        )
    }

    /**
     * Matches lambda-2 except that volumeControl is Direct, so the two differ only in volume mode.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        MyDevicesNowPlaying(
            MyDevicesNowPlayingState(
                shouldShowNext = true,
                title = "This is a sample Title that is a bit longer",
                subtitle = "Artist Name Here"
            ),
            VolumeState(
                volumeControl = VolumeControl.Direct
            ),
            {
            },
            {
            },
            Modifier
        )
    }

    /**
     * Sets isSimpleInput to true with Direct volume control, leaving shouldShowNext at its default
     * of false.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        MyDevicesNowPlaying(
            MyDevicesNowPlayingState(
                isSimpleInput = true,
                title = "This is a sample Title that is a bit longer",
                subtitle = "Artist Name Here"
            ),
            VolumeState(
                volumeControl = VolumeControl.Direct
            ),
            {
            },
            {
            },
            Modifier
        )
    }
}
