package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlaying
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

/**
 * Body of a wide product card: what the product plays, with its controls, while detailsState says
 * to show it; else the product's picture, unless a background image already shows the product.
 */
@Composable
fun ProductItemAvailableContent(
    detailsState: MyDevicesNowPlayingState,
    volumeState: VolumeState,
    onControlEvent: (NowPlayingEvent) -> Unit,
    onVolumeEvent: (VolumeEvent) -> Unit,
    backgroundImageUri: String?,
    imageRes: Int,
) {
    if (detailsState.shouldShow) {
        MyDevicesNowPlaying(detailsState, volumeState, onControlEvent, onVolumeEvent, Modifier.fillMaxWidth())
    } else if (backgroundImageUri == null && imageRes != 0) {
        Image(painterResource(imageRes), contentDescription = null, modifier = Modifier.fillMaxWidth().padding(LocalSpacing.current.small))
    }
}

/**
 * Body of a square product card: as ProductItemAvailableContent, the picture filling the square.
 */
@Composable
fun ProductItemAvailableSquareContent(
    backgroundImageUri: String?,
    imageRes: Int,
    detailsState: MyDevicesNowPlayingState,
    volumeState: VolumeState,
    onControlEvent: (NowPlayingEvent) -> Unit,
    onVolumeEvent: (VolumeEvent) -> Unit,
) {
    if (detailsState.shouldShow) {
        MyDevicesNowPlaying(detailsState, volumeState, onControlEvent, onVolumeEvent, Modifier.fillMaxSize())
    } else if (backgroundImageUri == null && imageRes != 0) {
        Image(painterResource(imageRes), contentDescription = null, modifier = Modifier.fillMaxSize().padding(LocalSpacing.current.small))
    }
}
