/*
 * Keeps a ready-built composable lambda that draws NowPlayingGenericScreen with fixed sample
 * states. Because the lambda lives in an object, one instance is shared by every caller rather
 * than rebuilt on each composition.
 */
package com.ralbenor.nowplaying.presentation.generic

import androidx.compose.runtime.Composable
import com.prirador.domain.entities.nowplaying.FavouriteState
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.shared.components.appbar.NowPlayingAppBarState
import com.ralbenor.nowplaying.presentation.shared.components.controls.NowPlayingControlState
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.nowplaying.presentation.shared.components.seekbar.SeekBarState
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

// Sample content used to preview NowPlayingGenericScreen
object `ComposableSingletons$NowPlayingGenericScreenKt` {
    /**
     * The sample values switch on every optional part so that one render shows the full layout.
     * This covers favourite, metadata, social links, station info and all control icons, while
     * shuffle and repeat stay off. favouriteState starts as Unfavoured and volume uses
     * VolumeControl.Direct. The event callbacks do nothing. seekBarState is passed as a lambda
     * that builds a default SeekBarState each time it is invoked.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        NowPlayingGenericScreen(
            NowPlayingAppBarState("A Title"),
            volumeState = VolumeState(volumeControl = VolumeControl.Direct),
            nowPlayingMediaDetailsState = NowPlayingDetailsState(
                artworkUrl = "https://",
                backgroundArtworkUrl = "https://",
                placeholder = R.drawable.ui_background__uniti,
                showFavourite = true,
                favouriteState = FavouriteState.Unfavoured,
                detail1 = "Details 1",
                detail2 = "Details 2",
                detail3 = "Details 3",
                detail4 = "Details 4",
                shouldShowMetadataOption = true,
                shouldShowSocialLinks = true,
                shouldShowStationInfo = true,
                facebookUrl = "FB",
                instagramUrl = "IG",
                websiteUrl = "Url",
                xUrl = "X",
                location = "United Kingdom",
                genre = "Pop",
                station = "BBC Radio 1",
                title = "Title",
                subtitle = "Subtitle"
            ),
            buttonsState = NowPlayingControlState(
                isShuffleEnabled = false,
                showInputLabel = true,
                isRepeatEnabled = false,
                showSourceSelector = true,
                showFavouriteIcon = true,
                showStopIcon = true,
                showSkipReverseIcon = true,
                showSkipForwardIcon = true
            ),
            seekBarState = { SeekBarState() },
            onEvent = {},
            onVolumeEvent = {}
        )
    }
}
