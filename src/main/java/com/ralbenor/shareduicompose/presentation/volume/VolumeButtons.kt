/*
 * Draws a row of volume controls and passes each user action to the caller as a VolumeEvent,
 * keeping no state of its own. VolumeButtons centres a decrease button, a mute toggle and an
 * increase button between two weighted spacers. An optional multiroom button sits at the right end
 * of an enclosing Box. The volume buttons report press and release as separate events, while mute
 * and multiroom report single debounced clicks. Four previews show the bar in light and dark
 * themes, with and without multiroom.
 */
package com.ralbenor.shareduicompose.presentation.volume

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.components.buttons.DebouncedIconButton
import com.ralbenor.shareduicompose.presentation.components.buttons.PressReleaseIconButton
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The caller owns the mute state and all volume logic. This function only maps taps to events and
 * shows the icon that matches isMuted.
 */
@Composable
fun VolumeButtons(
    isMuted: Boolean,
    onEvent: (VolumeEvent) -> Unit,
    modifier: Modifier = Modifier,
    isMultiroomCapable: Boolean = false,
    shouldHideMute: Boolean = false,
) {
    // Makes onSurface the default content colour, so icons that set no tint of their own draw in
    // it.
    CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
        // This Box takes a fresh full-width Modifier, while the caller's modifier goes to the
        // inner Row. Box stacks its children, so CenterEnd layers the multiroom button over the
        // right end of the row.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // use row for volume control
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This spacer and the one at the end of the row share the leftover width equally,
                // which keeps the three buttons centred.
                Spacer(modifier = Modifier.weight(1f))

                // A press sends OnDecreaseVolumeClicked and the release sends
                // OnDecreaseVolumeReleased, so a caller sees one event at each end of a hold.
                PressReleaseIconButton(
                    color = LocalExtendedColors.current.moderateGrey,
                    onPress = { onEvent(VolumeEvent.OnDecreaseVolumeClicked) },
                    onRelease = { onEvent(VolumeEvent.OnDecreaseVolumeReleased) },
                    content = { DefaultVolumeDownIcon() }
                )

                Spacer(modifier = Modifier.width(LocalSpacing.current.extraSmall))

                // When mute is hidden, the else branch keeps its slot in the layout.
                if (!shouldHideMute) {
                    DebouncedIconButton(
                        onClick = { onEvent(VolumeEvent.OnMuteClicked) },
                        content = {
                            if (isMuted) {
                                // The icon shows the current state, and its description names the
                                // action a tap would take.
                                Icon(
                                    painter = painterResource(id = R.drawable.volume_muted),
                                    contentDescription = "Un-mute"
                                )
                            } else {
                                Icon(
                                    painter = painterResource(id = R.drawable.volume_default),
                                    contentDescription = "Mute"
                                )
                            }
                        }
                    )
                } else {
                    // Holds a fixed 48 dp gap where the mute button would be, so the volume
                    // buttons stay in place whether or not mute is shown.
                    Spacer(modifier = Modifier.width(48.dp))
                }

                Spacer(modifier = Modifier.width(LocalSpacing.current.extraSmall))

                // Mirrors the decrease button, sending the Increase pair of events on press and
                // release.
                PressReleaseIconButton(
                    color = LocalExtendedColors.current.moderateGrey,
                    onPress = { onEvent(VolumeEvent.OnIncreaseVolumeClicked) },
                    onRelease = { onEvent(VolumeEvent.OnIncreaseVolumeReleased) },
                    content = { DefaultPlusOrMinusIcon(isAdd = true) }
                )

                Spacer(modifier = Modifier.weight(1f))
            }

            // Without multiroom, nothing is drawn over the row, so the centred buttons are the
            // only content.
            if (isMultiroomCapable) {
                // Color.Unspecified draws the drawable in its own colours instead of the content
                // colour. A null description gives screen readers no label.
                DebouncedIconButton(
                    onClick = { onEvent(VolumeEvent.OnMultiroomClicked) },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.sel_download_multiroom),
                            tint = Color.Unspecified,
                            contentDescription = null,
                        )
                    }
                )
            }
        }
    }
}

/**
 * All four previews pass isMuted = false, so only the unmuted icon appears in them.
 */
@Preview
@Composable
fun VolumeButtonsLight() {
    NaimTheme(systemIsLightTheme = true) {
        VolumeButtons(
            isMuted = false,
            onEvent = {},
            isMultiroomCapable = false,
        )
    }
}

@Preview
@Composable
fun VolumeButtonsMultiroomLight() {
    NaimTheme(systemIsLightTheme = true) {
        VolumeButtons(
            isMuted = false,
            onEvent = {},
            isMultiroomCapable = true,
        )
    }
}

@Preview
@Composable
fun VolumeButtonsDark() {
    NaimTheme(systemIsLightTheme = false) {
        VolumeButtons(
            isMuted = false,
            onEvent = {},
            isMultiroomCapable = false,
        )
    }
}

@Preview
@Composable
fun VolumeButtonsMultiroomDark() {
    NaimTheme(systemIsLightTheme = false) {
        VolumeButtons(
            isMuted = false,
            onEvent = {},
            isMultiroomCapable = true,
        )
    }
}
