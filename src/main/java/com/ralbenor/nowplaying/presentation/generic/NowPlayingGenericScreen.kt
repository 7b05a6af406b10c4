/*
 * Lays out a full-screen now-playing view as one vertical lazy list: an app bar, a block whose
 * height is tied to the screen holding artwork, a scrolling title line, progress or quality text,
 * transport controls and a favourite toggle, then volume and, for some live sources, an artist
 * image and a metadata card. All data arrives as state objects from the caller, and every user
 * action leaves through the two event callbacks, so the screen keeps no playback state of its own.
 * Seek bar state is passed as a provider lambda rather than a value, leaving the read to the seek
 * bar itself. A nested-scroll connection on the list watches flings and can trigger the system
 * back dispatcher.
 */
package com.ralbenor.nowplaying.presentation.generic

import android.app.Activity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.common.ralbenor.ThirdParty
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.shared.components.appbar.NowPlayingAppBar
import com.ralbenor.nowplaying.presentation.shared.components.appbar.NowPlayingAppBarState
import com.ralbenor.nowplaying.presentation.shared.components.controls.NowPlayingControlState
import com.ralbenor.nowplaying.presentation.shared.components.controls.NowPlayingGenericControls
import com.ralbenor.nowplaying.presentation.shared.components.controls.RadioPlayStop
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingArtwork
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.nowplaying.presentation.shared.components.details.StreamQuality
import com.ralbenor.nowplaying.presentation.shared.components.favourite.FavouriteButton
import com.ralbenor.nowplaying.presentation.shared.components.metadata.MetadataCard
import com.ralbenor.nowplaying.presentation.shared.components.metadata.MiniMetadataMarquee
import com.ralbenor.nowplaying.presentation.shared.components.metadata.artist.ArtistImage
import com.ralbenor.nowplaying.presentation.shared.components.seekbar.NowPlayingSeekBar
import com.ralbenor.nowplaying.presentation.shared.components.seekbar.SeekBarState
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.localExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.localSpacing
import com.ralbenor.shareduicompose.presentation.theme.rememberWindowSize
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeRoot
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

/**
 * Stateless screen: callers own every state object passed in and handle NowPlayingEvent and
 * VolumeEvent in onEvent and onVolumeEvent, since nothing here changes state directly.
 */
@Composable
fun NowPlayingGenericScreen(
    titleState: NowPlayingAppBarState,
    volumeState: VolumeState,
    detailsState: NowPlayingDetailsState,
    controlState: NowPlayingControlState,
    seekBarStateProvider: () -> SeekBarState,
    modifier: Modifier = Modifier,
    onEvent: (NowPlayingEvent) -> Unit,
    onVolumeEvent: (VolumeEvent) -> Unit,
) {
    // Nullable, so the fling handler below uses safe calls and does nothing when no dispatcher
    // owner is provided.
    val backDispatcher =
        LocalOnBackPressedDispatcherOwner.current
    val spacing = localSpacing.current
    val colors = localExtendedColors.current
    // Safe cast: in a context that is not an Activity this is null, and the Spotify click handler
    // then does nothing.
    val context = LocalContext.current as? Activity
    val windowSize = rememberWindowSize()
    val isShortScreen = remember { mutableStateOf(windowSize.height < 660.dp) }
    // Remembered without keys, so one connection object lives for the whole composition and keeps
    // the backDispatcher it captured on first composition.
    val nestedScroll = remember {
        object : NestedScrollConnection {
            // A fast downward fling closes the screen.
            override suspend fun onPreFling(available: Velocity): Velocity {
                // Compose velocity is in pixels per second and positive y means downward; only a
                // fling faster than 9000 in that direction triggers back, while upward or slower
                // flings pass through untouched.
                if (available.y > 9000f) backDispatcher?.onBackPressedDispatcher?.onBackPressed()
                // The default implementation consumes nothing, so the list still receives and
                // performs the full fling even when back was triggered.
                return super.onPreFling(available)
            }
        }
    }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(colors.nowPlayingFullscreenBackground),
    ) {
        // Captured from the BoxWithConstraints scope because items inside LazyColumn are measured
        // with unbounded height and cannot learn the screen height themselves.
        val maxHeightDp = maxHeight
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(nestedScroll),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item {
                NowPlayingAppBar(
                    state = titleState,
                    shouldShowOptionsButton = true,
                    onOptionsMenuClick = { onEvent(NowPlayingEvent.OnContextMenuClicked) },
                )
            }
            item {
                // The fixed height gives the weighted children a bounded space to divide; for a
                // box 800dp tall this block is 630dp, so the app bar and this block together take
                // roughly one screen.
                Column(
                    modifier = Modifier
                        .height(maxHeightDp - 170.dp)
                        .padding(start = spacing.medium, end = spacing.medium),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Column measures the unweighted marquee first, then splits what is left 3:2
                    // between the artwork and the inner column; with 590dp left, the artwork may
                    // use up to 354dp, but fill = false plus the square ratio lets it stay smaller
                    // when width limits it.
                    NowPlayingArtwork(
                        imageUrl = detailsState.artworkPrimaryUrl,
                        placeholderRes = detailsState.artworkPlaceholder,
                        modifier = Modifier
                            .padding(horizontal = 45.dp)
                            .weight(3f, fill = false)
                            .aspectRatio(1f),
                        contentDescription = if (detailsState.source.contains("spotify"))stringResource(R.string.ui_str_nstream_open_spotify) else null,
                        onClick = if (detailsState.source.contains("spotify")) { {
                            context?.also {
                                ThirdParty.startOrDownloadSpotify(it)
                            }
                        } } else null
                    )
                    // Unweighted, so it always gets its natural height before the artwork and
                    // controls share the remainder.
                    MiniMetadataMarquee(
                        modifier = Modifier
                            .padding(
                                start = spacing.medium,
                                top = spacing.small,
                                end = spacing.medium,
                                bottom = spacing.small
                            )
                            .fillMaxWidth(),
                        detailsState = detailsState,
                        subtitleColor = colors.onBackgroundGrey
                    )
                    Column(
                        modifier = Modifier.weight(2f),
                        verticalArrangement = Arrangement.SpaceAround,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Progress and stream quality are mutually exclusive: when the seek bar
                        // shows, the quality text goes into it as trackQuality; otherwise a
                        // standalone StreamQuality appears only if details4 is non-blank.
                        if (controlState.showSeekBar)
                            NowPlayingSeekBar(
                                modifier = Modifier.padding(vertical = spacing.small),
                                stateProvider = seekBarStateProvider,
                                trackQuality = detailsState.details4,
                                onEvent = onEvent

                            )
                        if (detailsState.details4.isNotBlank() && !controlState.showSeekBar) {
                            StreamQuality(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = spacing.medium, bottom = spacing.small),
                                text = detailsState.details4
                            )
                        }
                        // Shared so the radio and generic control rows get identical padding
                        // whichever branch runs.
                        val controlModifier = Modifier.padding(
                            horizontal = spacing.small,
                            vertical = spacing.small
                        )
                        // Internet radio gets the reduced play/stop control; its seek buttons
                        // follow isPodcast and its enabled state follows
                        // shouldEnableScrubbingControls rather than the radio flag.
                        if (detailsState.isInternetRadio) {
                            RadioPlayStop(
                                modifier = controlModifier,
                                isPlaying = controlState.isPlaying,
                                showSeek = controlState.isPodcast,
                                enabled = controlState.shouldEnableScrubbingControls,
                                onEvent = onEvent
                            )
                        } else {
                            NowPlayingGenericControls(
                                modifier = controlModifier,
                                state = controlState,
                                onEvent = onEvent
                            )
                        }
                        if (detailsState.shouldShowFavourite) {
                            // requiredSizeIn enforces a 48dp minimum touch area even if the
                            // surrounding column offers less space.
                            FavouriteButton(
                                favouriteState = detailsState.favouriteState,
                                modifier = Modifier
                                    .padding(vertical = spacing.small)
                                    .requiredSizeIn(
                                        minWidth = 48.dp,
                                        minHeight = 48.dp
                                    ),
                                onEvent = { onEvent(it) }
                            )
                        }
                    }
                }
            }
            item {
                // Sits below the fixed-height block, so it is reached by scrolling whenever the
                // app bar and that block fill the viewport.
                VolumeRoot(
                    state = volumeState,
                    showMultiroomButton = controlState.shouldShowMultiroom,
                    onVolumeEvent = onVolumeEvent,
                    modifier = Modifier.padding(start = spacing.medium, end = spacing.medium)
                )
                // Sits inside the same item as the volume row, so the gap scrolls with it.
                Spacer(Modifier.height(spacing.small))
            }
            // Station details need all three flags: shouldShowStationDetails true, not legacy, and
            // live; otherwise neither the artist image nor the metadata card is added to the list.
            if (detailsState.shouldShowStationDetails && !detailsState.isLegacy && detailsState.isLive ) {
                // A blank artist URL skips only the image item; the metadata card below is still
                // added.
                if (!detailsState.artworkArtistUrl.isBlank()) {
                    item {
                        ArtistImage(
                            modifier = Modifier
                                .padding(
                                    start = spacing.medium,
                                    end = spacing.medium,
                                    bottom = spacing.medium
                                )
                                .sizeIn(maxWidth = 500.dp, maxHeight = 500.dp),
                            artist = detailsState.artist,
                            imageUrl = detailsState.artworkArtistUrl,
                        )
                    }
                }
                item {
                    MetadataCard(detailsState)
                }
            }
        }
    }
}

/**
 * Light and dark variants come from the parameter provider.
 */
@Preview
@Composable
private fun NowPlayingGenericScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    // The provider's Boolean is passed straight through as systemIsLightTheme, and
    // default-constructed state objects with no-op callbacks stand in for real data.
    NaimTheme(systemIsLightTheme = darkTheme) {
        NowPlayingGenericScreen(
            titleState = NowPlayingAppBarState(title = "NowPlayingTitle"),
            detailsState = NowPlayingDetailsState(),
            volumeState = VolumeState(),
            controlState = NowPlayingControlState(),
            seekBarStateProvider = { SeekBarState() },
            onEvent = {},
            onVolumeEvent = {}
        )
    }
}
