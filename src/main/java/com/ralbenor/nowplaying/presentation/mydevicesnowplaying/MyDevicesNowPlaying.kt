/*
 * Renders a compact now-playing bar for a device: artwork, a scrolling title with an optional
 * subtitle, transport buttons, and a volume area underneath. All data arrives through
 * MyDevicesNowPlayingState and VolumeState. Every tap leaves only through the NowPlayingEvent or
 * VolumeEvent callbacks, so the composable holds no state of its own and redraws whenever the
 * caller passes new state. Flags in the details state decide which buttons appear, and the volume
 * control type decides whether the volume area is a real control or just spacing. Four previews
 * render the bar with different flag combinations inside NaimTheme, using the theme flag supplied
 * by LightModePreviewParameterProvider.
 */
package com.ralbenor.nowplaying.presentation.mydevicesnowplaying

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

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

/**
 * Lays out one row of artwork, text and buttons above the volume area. Button taps are turned into
 * NowPlayingEvent values and passed to onControlEvent, while volume interaction is handed to
 * VolumeRoot through onVolumeEvent.
 */
@Composable
fun MyDevicesNowPlaying(
    detailsState: MyDevicesNowPlayingState,
    volumeState: VolumeState,
    onControlEvent: (NowPlayingEvent) -> Unit,
    onVolumeEvent: (VolumeEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Spacing and colours come from composition locals, so this composable must run inside a theme
    // that provides them, as the previews do with NaimTheme.
    val dimensions = LocalSpacing.current
    val extendedColors = LocalExtendedColors.current

    // The background sits on the outer column, so it covers both the details row and the volume
    // area across the full width.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = extendedColors.nowPlayingBackground),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The row's bottom padding is zero because the spacing below it comes from the volume
        // branch further down: either a Spacer or VolumeRoot.
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .padding(
                    start = dimensions.medium,
                    top = dimensions.smallMedium,
                    end = dimensions.medium,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MiniNowPlayingArtwork(detailsState.artwork, detailsState.artworkPlaceholder)

            Spacer(modifier = Modifier.width(dimensions.small))

            // weight(1f) gives the text column only the width left over after the artwork and
            // buttons. Long titles are therefore confined to that space by MarqueeText, and the
            // buttons keep their position.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MarqueeText(
                    text = detailsState.title,
                    style = MaterialTheme.typography.bodyLarge,
                    color = extendedColors.nowPlayingTextColour,
                    weight = FontWeight.Bold
                )

                // A blank subtitle is skipped entirely. For example, "" or "   " fails isNotBlank,
                // so only the title line is drawn.
                if (detailsState.subtitle.isNotBlank()) {
                    MarqueeText(
                        text = detailsState.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = extendedColors.nowPlayingTextColour,
                    )
                }
            }

            // For a simple input none of the transport buttons are drawn, including the next
            // button. The isPlaying and button flags then have no visible effect.
            if (!detailsState.isSimpleInput) {
                Spacer(modifier = Modifier.width(dimensions.small))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(dimensions.smallMedium),
                    verticalAlignment = Alignment.Top
                ) {
                    // One modifier is shared by every button, so each one is a 40dp square.
                    val buttonModifier = Modifier.size(40.dp)

                    // The combined button always sends OnPlayPauseClicked whatever isPlaying is,
                    // leaving the receiver of the event to decide between play and pause.
                    if (detailsState.useCombinedPlayPauseButton) {
                        NowPlayingControlImageButton(
                            iconRes = ThemedImageResource(
                                lightResource = R.drawable.now_playing_mini_play_pause_light,
                                darkResource = R.drawable.now_playing_mini_play_pause_dark
                            ),
                            modifier = buttonModifier,
                            contentDescription = R.string.ui_str_ac_hint_now_playing_play_button,
                            onEvent = { onControlEvent(NowPlayingEvent.OnPlayPauseClicked) }
                        )
                    } else {
                        // Branch order matters. When not playing, the play icon wins even if
                        // shouldShowStopInsteadOfPause is true; stop versus pause is checked only
                        // while playing. For example, isPlaying = true with
                        // shouldShowStopInsteadOfPause = false falls through to the pause icon.
                        val iconResources = when {
                            !detailsState.isPlaying -> ThemedImageResource(
                                lightResource = R.drawable.now_playing_mini_play_light,
                                darkResource = R.drawable.now_playing_mini_play_dark
                            )

                            detailsState.shouldShowStopInsteadOfPause -> ThemedImageResource(
                                lightResource = R.drawable.now_playing_mini_stop_button_light,
                                darkResource = R.drawable.now_playing_mini_stop_button_dark
                            )

                            else -> ThemedImageResource(
                                lightResource = R.drawable.now_playing_mini_pause_light,
                                darkResource = R.drawable.now_playing_mini_pause_dark
                            )
                        }

                        // The event sent depends only on isPlaying, not on which icon was chosen.
                        // While the stop icon is shown, a tap sends OnPauseClicked.
                        NowPlayingControlImageButton(
                            iconRes = iconResources,
                            modifier = buttonModifier,
                            contentDescription = R.string.ui_str_ac_hint_now_playing_play_button,
                            onEvent = {
                                if (detailsState.isPlaying) {
                                    onControlEvent(NowPlayingEvent.OnPauseClicked)
                                } else {
                                    onControlEvent(NowPlayingEvent.OnPlayClicked)
                                }
                            }
                        )
                    }

                    // The next button appears only when shouldShowNext is set and the input is not
                    // simple, since it sits inside the same block as the play controls.
                    if (detailsState.shouldShowNext) {
                        NowPlayingControlImageButton(
                            iconRes = ThemedImageResource(
                                lightResource = R.drawable.now_playing_mini_next_light,
                                darkResource = R.drawable.now_playing_mini_next_dark
                            ),
                            modifier = buttonModifier,
                            contentDescription = R.string.ui_str_ac_hint_now_playing_next_button,
                            onEvent = { onControlEvent(NowPlayingEvent.OnNextClicked) }
                        )
                    }
                }
            }
        }

        // When controlType is VolumeControl.None, only a smallMedium spacer is added, giving the
        // bar bottom spacing to match the row's top padding. Any other control type renders
        // VolumeRoot with the full volume state and its callbacks.
        when (volumeState.controlType) {
            VolumeControl.None ->
                Spacer(modifier = Modifier.height(dimensions.smallMedium))
            else ->
                VolumeRoot(
                    state = volumeState,
                    modifier = Modifier.padding(horizontal = dimensions.small),
                    onVolumeEvent = onVolumeEvent
                )
        }
    }

}

/**
 * Shows the separate play and pause path while playing, so the pause icon is displayed, together
 * with a next button and no volume control.
 */
@Preview
@Composable
fun MyDevicesNowPlayingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        MyDevicesNowPlaying(
            detailsState = MyDevicesNowPlayingState(
                artwork = "",
                artworkPlaceholder = R.drawable.bbc_radio_one,
                title = "Long Title With Marquee",
                subtitle = "Extra details",
                isPlaying = true,
                shouldShowNext = true,
            ),
            volumeState = VolumeState(
                controlType = VolumeControl.None,
                isMuted = false
            ),
            onControlEvent = {},
            onVolumeEvent = {},
        )
    }
}

/**
 * Sets useCombinedPlayPauseButton, so the single play-pause icon is drawn. shouldShowNext is left
 * unset, so the next button's visibility follows the state's default value.
 */
@Preview(name = "With Play Input Button")
@Composable
fun MyDevicesNowPlayingButtonsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        MyDevicesNowPlaying(
            detailsState = MyDevicesNowPlayingState(
                artwork = "",
                artworkPlaceholder = R.drawable.bbc_radio_one,
                title = "Long Title With Marquee",
                subtitle = "Extra details",
                isPlaying = true,
                useCombinedPlayPauseButton = true,
            ),
            volumeState = VolumeState(
                controlType = VolumeControl.None,
                isMuted = false
            ),
            onControlEvent = {},
            onVolumeEvent = {},
        )
    }
}

/**
 * The slider sits at 60 of a maximum of 90.
 */
@Preview(name = "With Volume Slider")
@Composable
fun MyDevicesNowPlayingSliderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    // VolumeControl.Direct is not None, so the volume branch renders VolumeRoot below the details
    // row instead of the spacer.
    NaimTheme(darkTheme) {
        MyDevicesNowPlaying(
            detailsState = MyDevicesNowPlayingState(
                artwork = "",
                artworkPlaceholder = R.drawable.bbc_radio_one,
                title = "Long Title With Marquee",
                subtitle = "Extra details",
                isPlaying = true,
            ),
            volumeState = VolumeState(
                controlType = VolumeControl.Direct,
                isMuted = false,
                currentVolume = 60f,
                maxVolume = 90f,
            ),
            onControlEvent = {},
            onVolumeEvent = {},
        )
    }
}

/**
 * With isSimpleInput set, the button row is skipped, so only the artwork, title and subtitle
 * appear above the spacer for the None volume type.
 */
@Preview(name = "Simple Input")
@Composable
fun MyDevicesNowPlayingSimpleInputPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        MyDevicesNowPlaying(
            detailsState = MyDevicesNowPlayingState(
                artwork = "",
                artworkPlaceholder = R.drawable.bbc_radio_one,
                title = "Long Title With Marquee",
                subtitle = "Extra details",
                isPlaying = false,
                isSimpleInput = true,
            ),
            volumeState = VolumeState(
                controlType = VolumeControl.None,
                isMuted = false
            ),
            onControlEvent = {},
            onVolumeEvent = {},
        )
    }
}
