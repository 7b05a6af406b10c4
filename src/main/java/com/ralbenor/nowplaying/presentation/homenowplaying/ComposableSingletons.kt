/*
 * Supplies fixed sample renderings of the HomeNowPlaying screen, each paired with a wrapper that
 * hands it to PreviewBox as BoxScope content. The screen variants differ only in their
 * HomeNowPlayingState and VolumeState arguments, covering hasNext on or off, canRename, direct
 * versus no volume control, a "Not Playing" title, an input icon and showVolume. Every variant
 * passes remembered no-op lambdas for onNowPlayingEvent, onVolumeEvent and retry, so interacting
 * with a preview reaches no handler.
 */
package com.ralbenor.nowplaying.presentation.homenowplaying

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

// Preview contents for HomeNowPlaying; odd lambdas hold the screen, even ones wrap it in a PreviewBox.
internal object `ComposableSingletons$HomeNowPlayingKt` {
    /**
     * Baseline variant with title, artist, hasNext true and direct volume control; the later
     * variants are easiest to read against this one.
     */
    internal val `lambda-1`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(title = "Random song name", artist = "Random artist name", hasNext = true), volumeState = VolumeState(volumeType = VolumeControl.Direct), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    /**
     * The wrapper refers to the screen lambda through its object field, so PreviewBox receives
     * that same stored lambda instance.
     */
    internal val `lambda-2`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-1`)
    }

    /**
     * Same as the baseline except canRename is true.
     */
    internal val `lambda-3`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(title = "Random song name", artist = "Random artist name", hasNext = true, canRename = true), volumeState = VolumeState(volumeType = VolumeControl.Direct), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    internal val `lambda-4`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-3`)
    }

    /**
     * hasNext false with direct volume control, so only the next-track flag differs from the
     * baseline.
     */
    internal val `lambda-5`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(title = "Random song name", artist = "Random artist name", hasNext = false), volumeState = VolumeState(volumeType = VolumeControl.Direct), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    internal val `lambda-6`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-5`)
    }

    /**
     * VolumeControl.None while hasNext stays true.
     */
    internal val `lambda-7`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(title = "Random song name", artist = "Random artist name", hasNext = true), volumeState = VolumeState(volumeType = VolumeControl.None), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    internal val `lambda-8`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-7`)
    }

    /**
     * Combines hasNext false with VolumeControl.None.
     */
    internal val `lambda-9`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(title = "Random song name", artist = "Random artist name", hasNext = false), volumeState = VolumeState(volumeType = VolumeControl.None), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    internal val `lambda-10`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-9`)
    }

    /**
     * No artist argument is given, so artist keeps HomeNowPlayingState's default.
     */
    internal val `lambda-11`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(title = "Not Playing", hasNext = false), volumeState = VolumeState(volumeType = VolumeControl.None), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    internal val `lambda-12`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-11`)
    }

    /**
     * Like the previous variant, but adds the HDMI input drawable and switches to direct volume
     * control.
     */
    internal val `lambda-13`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(inputIcon = R.drawable.now_playing_input_hdmi, title = "Not Playing", hasNext = false), volumeState = VolumeState(volumeType = VolumeControl.Direct), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    internal val `lambda-14`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-13`)
    }

    /**
     * Only variant with showVolume true. VolumeState is built from positional arguments here, so
     * their order must match VolumeState's constructor.
     */
    internal val `lambda-15`: @Composable (BoxScope.() -> Unit) = {
        HomeNowPlaying(state = HomeNowPlayingState(inputIcon = R.drawable.now_playing_input_hdmi, title = "Not Playing", hasNext = false, showVolume = true), volumeState = VolumeState(false, 50f, 100f, VolumeControl.Direct), onNowPlayingEvent = remember { {} }, onVolumeEvent = remember { {} }, retry = remember { {} })
    }

    /**
     * Wraps the showVolume variant, the one preview that sets VolumeState values beyond
     * volumeType.
     */
    internal val `lambda-16`: @Composable (() -> Unit) = {
        PreviewBox(content = `lambda-15`)
    }
}
