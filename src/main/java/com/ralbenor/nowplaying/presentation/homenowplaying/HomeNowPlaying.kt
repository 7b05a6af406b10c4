/*
 * Renders a compact now-playing strip for one product: artwork, a text column that can swap its
 * subtitle line for an inline volume control, and an optional play, pause or stop button.
 * HomeNowPlayingRoot gets two view models from factories given the product id, collects their
 * state flows and hands both states plus event lambdas to the stateless HomeNowPlaying.
 * HomeNowPlaying only reads state and forwards taps: text-column taps go to onClicked, button taps
 * become NowPlayingEvent values and volume changes become VolumeEvent values. The previews render
 * HomeNowPlaying with hand-built states in light and dark themes.
 */
package com.ralbenor.nowplaying.presentation.homenowplaying

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.shared.components.controls.NowPlayingControlImageButton
import com.ralbenor.nowplaying.presentation.shared.components.details.MiniNowPlayingArtwork
import com.ralbenor.shareduicompose.presentation.components.MarqueeText
import com.ralbenor.shareduicompose.presentation.components.ThemedImageResource
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeRoot
import com.ralbenor.shareduicompose.presentation.volume.VolumeState
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel

/**
 * Neither viewModel call passes a key, so within one ViewModelStoreOwner each instance is reused
 * by type, and its factory, with the productId it was given, runs only when no instance exists
 * yet.
 */
@Composable
fun HomeNowPlayingRoot(
    productId: ProductId,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val viewModel: HomeNowPlayingViewModel =
        viewModel(factory = HomeNowPlayingViewModel.Factory(productId = productId))
    // Reading through the delegated state makes this composable recompose on each new emission, so
    // HomeNowPlaying always gets the latest snapshot of both states.
    val state by viewModel.state.collectAsState()

    val volumeViewModel: VolumeViewModel = viewModel(factory = VolumeViewModel.Factory(productId))
    val volumeState by volumeViewModel.state.collectAsState()
    // The caller's modifier goes on the Box, and HomeNowPlaying gets a fresh modifier, so size or
    // position constraints from the caller are applied once, at the Box.
    Box(modifier = modifier.fillMaxWidth()) {
        HomeNowPlaying(
            state = state,
            volumeState = volumeState,
            onControlEvent = { event -> viewModel.onEvent(event) },
            onVolumeEvent = { event -> volumeViewModel.onEvent(event) },
            onClicked = onClicked,
            modifier = Modifier.padding(0.dp)
        )
    }
}

/**
 * Draws the strip from the two states alone and keeps no state of its own except the remembered
 * interaction source, so the previews can drive it with plain values.
 */
@Composable
fun HomeNowPlaying(
    state: HomeNowPlayingState,
    volumeState: VolumeState,
    onControlEvent: (NowPlayingEvent) -> Unit,
    onVolumeEvent: (VolumeEvent) -> Unit,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LocalSpacing.current
    // Modifier order sets the size: height is fixed at 40dp, the 6dp horizontal padding sits
    // outside the square, and aspectRatio then makes the inner area 40 by 40, so each button takes
    // 52dp of width.
    val controlButtonModifier =
        Modifier
            .height(40.dp)
            .padding(horizontal = 6.dp)
            .aspectRatio(1f)

    Row(
        modifier = modifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With height 82dp, 8dp padding on every side and a 1:1 ratio, the artwork content is 66
        // by 66 and the slot is 82 by 82.
        MiniNowPlayingArtwork(
            imageUrl = state.artwork,
            index = state.artworkPlaceholder,
            modifier =
                Modifier
                    .height(82.dp)
                    .padding(8.dp)
                    .aspectRatio(1f),
            height = 82.dp,
        )
        Spacer(modifier = Modifier.width(spacing.small))
        // weight(1f) gives this column whatever width the artwork and controls leave, so long
        // titles shrink and scroll here instead of pushing the button out. Only this column calls
        // onClicked; indication is null so no ripple is drawn, and the interaction source is
        // remembered so it outlives recomposition.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClicked
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The volume layout needs both the preference and a Direct control type; if either is
            // missing, the two-line text layout is used.
            if (state.showVolumePreference && volumeState.controlType == VolumeControl.Direct) {
                Spacer(modifier = Modifier.height(spacing.small))
                MarqueeText(
                    text = if (state.subtitle.isNotBlank()) {
                        state.title + " - " + state.subtitle
                    } else {
                        state.title
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = LocalExtendedColors.current.nowPlayingTextColour
                )
                // The volume control sits under the text inside the clickable column and sends its
                // events straight to onVolumeEvent, not through onControlEvent.
                VolumeRoot(
                    state = volumeState,
                    onVolumeEvent = onVolumeEvent
                )
            } else {
                // Without the volume control the title uses bodyMedium and the subtitle gets its
                // own bodySmall line.
                MarqueeText(
                    text = state.title,
                    style = MaterialTheme.typography.bodyMedium,
                    color = LocalExtendedColors.current.nowPlayingTextColour
                )
                // isNotEmpty lets a whitespace-only subtitle through, so it still takes a line
                // here, unlike the isNotBlank check in the volume layout.
                if (state.subtitle.isNotEmpty()) {
                    MarqueeText(
                        text = state.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = LocalExtendedColors.current.nowPlayingTextColour
                    )
                }
            }
        }

        // When controls are hidden, a fixed 16dp spacer keeps the text column off the trailing
        // edge.
        if (state.shouldShowControls) {
            Spacer(modifier = Modifier.width(spacing.small))
            // Mixed controls show one combined icon whatever isPlaying is, and every tap sends
            // OnPlayPauseClicked.
            if (state.shouldShowMixedControls) {
                NowPlayingControlImageButton(
                    iconRes = ThemedImageResource(
                        lightResource = R.drawable.now_playing_mini_play_pause_light,
                        darkResource = R.drawable.now_playing_mini_play_pause_dark
                    ),
                    modifier = controlButtonModifier,
                    contentDescription = R.string.ui_str_ac_hint_now_playing_play_button
                ) {
                    onControlEvent(NowPlayingEvent.OnPlayPauseClicked)
                }
            } else {
                // The icon comes from two flags: not playing shows play; playing with
                // shouldShowStopInsteadOfPause shows stop; otherwise pause. Both button branches
                // use the same content description string.
                NowPlayingControlImageButton(
                    iconRes = if (!state.isPlaying) {
                        ThemedImageResource(
                            R.drawable.now_playing_mini_play_light,
                            R.drawable.now_playing_mini_play_dark
                        )
                    } else if (state.shouldShowStopInsteadOfPause) {
                        ThemedImageResource(
                            R.drawable.now_playing_mini_stop_button_light,
                            R.drawable.now_playing_mini_stop_button_dark
                        )
                    } else {
                        ThemedImageResource(
                            R.drawable.now_playing_mini_pause_light,
                            R.drawable.now_playing_mini_pause_dark
                        )
                    },
                    modifier = controlButtonModifier,
                    contentDescription = R.string.ui_str_ac_hint_now_playing_play_button
                ) {
                    // The event depends only on isPlaying, so a tap on the stop icon still sends
                    // OnPauseClicked.
                    if (state.isPlaying) {
                        onControlEvent(NowPlayingEvent.OnPauseClicked)
                    } else {
                        onControlEvent(NowPlayingEvent.OnPlayClicked)
                    }
                }
            }
            // Spacers on both sides of the button keep spacing.small between it and the text and
            // between it and the edge.
            Spacer(modifier = Modifier.width(spacing.small))
        } else {
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

@Composable
@PreviewLightDark
fun HomeNowPayingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png"
            ),
            onControlEvent = {},
            onVolumeEvent = {},
            volumeState = VolumeState(),
            onClicked = {}
        )
    }
}

/**
 * Same as the default preview but with the combined play/pause button.
 */
@Composable
@PreviewLightDark
fun HomeNowPayingMixedControlsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png",
                shouldShowMixedControls = true
            ),
            onControlEvent = {},
            onVolumeEvent = {},
            volumeState = VolumeState(),
            onClicked = {}
        )
    }
}

/**
 * Hides the controls, so the row ends with the 16dp spacer.
 */
@Composable
@PreviewLightDark
fun HomeNowPayingNoButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png",
                shouldShowControls = false
            ),
            onControlEvent = {},
            onVolumeEvent = {},
            volumeState = VolumeState(),
            onClicked = {}
        )
    }
}

/**
 * Hides the controls and sets shouldShowMixedControls false, which makes no difference while
 * controls are hidden.
 */
@Composable
@PreviewLightDark
fun HomeNowPayingNoControlsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png",
                shouldShowControls = false,
                shouldShowMixedControls = false
            ),
            onControlEvent = {},
            onVolumeEvent = {},
            volumeState = VolumeState(),
            onClicked = {}
        )
    }
}

/**
 * Passes the same state as HomeNowPayingNoControlsPreview.
 */
@Composable
@PreviewLightDark
fun HomeNowPayingNoControlsNoButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png",
                shouldShowControls = false,
                shouldShowMixedControls = false
            ),
            onControlEvent = {},
            onVolumeEvent = {},
            volumeState = VolumeState(),
            onClicked = {}
        )
    }
}

/**
 * showVolumePreference is true, but the volume layout also needs controlType Direct, and this
 * preview leaves VolumeState at its defaults. With isPlaying false, the single button shows the
 * play icon.
 */
@Composable
@PreviewLightDark
fun HomeNowPayingNotPlayingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png",
                showVolumePreference = true,
                isPlaying = false,
            ),
            onControlEvent = {},
            onVolumeEvent = {},
            volumeState = VolumeState(),
            onClicked = {}
        )
    }
}

/**
 * Like the not-playing preview but with controls hidden, so only artwork and text render.
 */
@Composable
@PreviewLightDark
fun HomeNowPayingNotPlayingNoControlsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png",
                showVolumePreference = true,
                isPlaying = false,
                shouldShowControls = false
            ),
            volumeState = VolumeState(),
            onControlEvent = {},
            onVolumeEvent = {},
            onClicked = {}
        )
    }
}

/**
 * Setting controlType to Direct alongside showVolumePreference is what selects the one-line title
 * with the volume control beneath it; with no controls the row ends in the 16dp spacer.
 */
@Composable
@PreviewLightDark
fun HomeNowPayingNotPlayingNoControlsWithVolumeSliderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        HomeNowPlaying(
            state = HomeNowPlayingState(
                artwork = "https://media.example/products/speaker-front.png",
                showVolumePreference = true,
                isPlaying = false,
                shouldShowControls = false,
                shouldShowMixedControls = false
            ),
            volumeState = VolumeState(
                controlType = VolumeControl.Direct
            ),
            onControlEvent = {},
            onVolumeEvent = {},
            onClicked = {}
        )
    }
}
