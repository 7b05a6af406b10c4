/*
 * Draws the now-playing transport controls from a NowPlayingControlState and reports taps through
 * onEvent as NowPlayingEvent values. The optional big button goes first, then a centred row of
 * icon buttons, each shown only when its own flag is set. Button icons come from state fields such
 * as shuffleEnabled, isPlaying and repeatMode. The composable never changes the state. A tap only
 * sends an event, so an icon updates when the caller recomposes with a new state. The preview
 * functions render fixed states for the generic, radio and Chromecast layouts.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.prirador.domain.entities.nowplaying.NowPlayingRepeat
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.shareduicompose.presentation.components.buttons.LargeSecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun NowPlayingGenericControls(
    modifier: Modifier = Modifier,
    state: NowPlayingControlState,
    onEvent: (NowPlayingEvent) -> Unit,
) {
    // Every row button uses a 54dp touch area. The 24dp value sizes only the inner icon of the
    // sub-icon buttons.
    val codeContentSize = 54.dp
    val codeContentSizeSubIcon = codeContentSize
    val codeContentSizeSubIconSkip = 24.dp

    // Square 24dp box for the icon drawn inside shuffle, previous, next and repeat.
    val modifierSubIcon = Modifier
        .height(codeContentSizeSubIconSkip)
        .aspectRatio(1f)

    // Square 54dp box that all row buttons share as their outer size.
    val modifierIcon = Modifier
        .height(codeContentSizeSubIcon)
        .aspectRatio(1f)

    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The with block lets shouldShowBigButton, bigButtonText and onClickEvent be read from
        // bigButtonState without a prefix. The button sends whatever event that state carries, so
        // its action is set entirely by the caller.
        with(state.bigButtonState) {
            if (shouldShowBigButton) {
                LargeSecondaryButton(
                    text = stringResource(bigButtonText),
                    onClick = { onEvent(onClickEvent) },
                )
                // The 40dp gap is added only together with the big button, so a layout without it
                // has no empty space above the row.
                Spacer(modifier = Modifier.height(40.dp))
            }
        }

        // The row is emitted only when at least one of these seven flags is true. The tune-up,
        // tune-down and play/pause flags do not appear in this check.
        if (state.shouldShowShuffle || state.shouldShowSkipPrevious || state.shouldShowStop ||
            state.shouldShowPlay || state.shouldShowPause || state.shouldShowSkipNext || state.shouldShowRepeat
        ) {
            // Buttons are packed 4dp apart and centred as a group, so hidden buttons close up the
            // gap instead of leaving holes.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)
            ) {
                // This shuffle button is gated by the shuffle flag; its icon follows shuffleEnabled.
                if (state.shouldShowShuffle) {
                    val iconResId = if (state.shuffleEnabled) R.drawable.now_playing_shuffle else R.drawable.now_playing_shuffle_inactive

                    // Shuffle, previous, next and repeat pass modifierSubIcon, which draws a 24dp
                    // icon inside the 54dp button. Tune, stop and play pass no iconModifier and
                    // get NowPlayingControlIconButton's default.
                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconModifier = modifierSubIcon,
                        iconRes = iconResId,
                        contentDescription = R.string.ui_str_nstream_now_playing_random,
                    ) {
                        onEvent(NowPlayingEvent.OnShuffleClicked)
                    }
                }

                if (state.shouldShowSkipPrevious) {
                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconModifier = modifierSubIcon,
                        iconRes = R.drawable.now_playing_previous,
                        contentDescription = R.string.ui_str_ac_hint_now_playing_prev_button
                    ) {
                        onEvent(NowPlayingEvent.OnPreviousClicked)
                    }
                }

                // The tune-down button sits between previous and stop in the row order and sends
                // OnStepDownClicked.
                if (state.shouldShowTuneFMDown) {
                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconRes = R.drawable.now_playing_fm_minus,
                        contentDescription = R.string.ui_str_ac_hint_now_playing_prev_button
                    ) {
                        onEvent(NowPlayingEvent.OnStepDownClicked)
                    }
                }

                if (state.shouldShowStop) {
                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconRes = R.drawable.now_playing_radio_stop_button,
                        contentDescription = R.string.ui_str_ac_hint_now_playing_stop_button
                    ) {
                        onEvent(NowPlayingEvent.OnStopClicked)
                    }
                }

                // shouldShowPlay takes priority over shouldShowPlayPause. When both are true, only
                // this toggling button appears.
                if (state.shouldShowPlay) {
                    val drawableId =
                        if (state.isPlaying) R.drawable.now_playing_pause else R.drawable.now_playing_radio_play_button

                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconRes = drawableId,
                        contentDescription = R.string.ui_str_ac_hint_now_playing_play_button
                    ) {
                        // The event is picked from the same isPlaying value that chose the icon. A
                        // pause icon therefore sends OnPauseClicked, and a play icon sends
                        // OnPlayClicked.
                        if (state.isPlaying) {
                            onEvent(NowPlayingEvent.OnPauseClicked)
                        } else {
                            onEvent(NowPlayingEvent.OnPlayClicked)
                        }
                    }
                } else if (state.shouldShowPlayPause) {
                    // The combined button has a fixed icon and sends one event whatever isPlaying
                    // is. Deciding between play and pause is left to the event handler.
                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconRes = R.drawable.now_playing_play_pause,
                        contentDescription = R.string.ui_str_ac_hint_now_playing_play_button
                    ) {
                        onEvent(NowPlayingEvent.OnPlayPauseClicked)
                    }
                }

                if (state.shouldShowTuneFMUp) {
                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconRes = R.drawable.now_playing_fm_plus,
                        contentDescription = R.string.ui_str_ac_hint_now_playing_next_button
                    ) {
                        onEvent(NowPlayingEvent.OnStepUpClicked)
                    }
                }

                if (state.shouldShowSkipNext) {
                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconModifier = modifierSubIcon,
                        iconRes = R.drawable.now_playing_next,
                        contentDescription = R.string.ui_str_ac_hint_now_playing_next_button
                    ) {
                        onEvent(NowPlayingEvent.OnNextClicked)
                    }
                }

                if (state.shouldShowRepeat) {
                    // This when is an expression over repeatMode and has no else branch. A new
                    // NowPlayingRepeat value will not compile until it is added here and in the
                    // click handler below.
                    val drawableRes = when (state.repeatMode) {
                        NowPlayingRepeat.Off -> R.drawable.now_playing_repeat_off
                        NowPlayingRepeat.RepeatOne -> R.drawable.now_playing_repeat_one
                        NowPlayingRepeat.RepeatAll -> R.drawable.now_playing_repeat_all
                    }

                    NowPlayingControlIconButton(
                        modifier = modifierIcon,
                        iconModifier = modifierSubIcon,
                        iconRes = drawableRes,
                        contentDescription = R.string.ui_str_nstream_now_playing_repeat,
                    ) {
                        // Each tap moves the mode one step around Off → RepeatOne → RepeatAll →
                        // Off. For example, when repeatMode is RepeatOne the tap sends RepeatAll,
                        // and the RepeatOne icon stays until the state comes back with the new
                        // mode.
                        val newRepeatMode = when (state.repeatMode) {
                            NowPlayingRepeat.Off -> NowPlayingRepeat.RepeatOne
                            NowPlayingRepeat.RepeatOne -> NowPlayingRepeat.RepeatAll
                            NowPlayingRepeat.RepeatAll -> NowPlayingRepeat.Off
                        }

                        // The next mode is computed here and sent in the event, so the handler
                        // receives the target mode rather than a bare toggle.
                        onEvent(NowPlayingEvent.OnRepeatClicked(newRepeatMode))
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun NowPlayingGenericControlsBigPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean
) {
    // Shows the big button with the rate-station text above a row of previous, next and repeat.
    // Shuffle and play are not set, so neither appears.
    NaimTheme(isLightMode) {
        NowPlayingGenericControls(
            state = NowPlayingControlState(
                shouldShowSkipNext = true,
                shouldShowSkipPrevious = true,
                shouldShowRepeat = true,
                isPlaying = false,
                shuffleEnabled = false,
                bigButtonState = NowPlayingBigButtonState(
                    shouldShowBigButton = true,
                    bigButtonText = R.string.ui_str_nstream_now_playing_rate_station,
                ),
            ),
            onEvent = {}
        )
    }
}

@Preview
@Composable
fun NowPlayingGenericControlsNotBigPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean
) {
    // Same row as the big preview plus play, with no big button or spacer. isPlaying is false, so
    // the play drawable is shown.
    NaimTheme(isLightMode) {
        NowPlayingGenericControls(
            state = NowPlayingControlState(
                shouldShowSkipNext = true,
                shouldShowSkipPrevious = true,
                shouldShowRepeat = true,
                shouldShowPlay = true,
                isPlaying = false,
                shuffleEnabled = false,
                bigButtonState = NowPlayingBigButtonState(
                    shouldShowBigButton = false,
                    bigButtonText = R.string.ui_str_nstream_now_playing_rate_station,
                ),
            ),
            onEvent = {}
        )
    }
}

@Preview
@Composable
fun NowPlayingRadioControlsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean
) {
    // Radio layout: tune-down, play and tune-up. This row is emitted through shouldShowPlay,
    // because the tune flags are not part of the row check.
    NaimTheme(isLightMode) {
        NowPlayingGenericControls(
            state = NowPlayingControlState(
                shouldShowTuneFMUp = true,
                shouldShowTuneFMDown = true,
                shouldShowPlay = true,
                isPlaying = false,
                shuffleEnabled = false,
                bigButtonState = NowPlayingBigButtonState(
                    shouldShowBigButton = false,
                    bigButtonText = R.string.ui_str_nstream_now_playing_rate_station,
                ),
            ),
            onEvent = {}
        )
    }
}

@Preview
@Composable
fun NowPlayingChromecastControlsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean
) {
    NaimTheme(isLightMode) {
        // Play, pause and play/pause are all set, yet only the toggling play button is drawn
        // because shouldShowPlay wins. The pause flag only helps open the row, next to previous
        // and next.
        NowPlayingGenericControls(
            state = NowPlayingControlState(
                shouldShowSkipNext = true,
                shouldShowSkipPrevious = true,
                shouldShowPlay = true,
                shouldShowPause = true,
                shouldShowPlayPause = true,
                isPlaying = false,
                shuffleEnabled = false,
                bigButtonState = NowPlayingBigButtonState(
                    shouldShowBigButton = false,
                    bigButtonText = R.string.ui_str_nstream_now_playing_rate_station,
                ),
            ),
            onEvent = {}
        )
    }
}
