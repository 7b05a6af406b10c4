/*
 * Renders a volume area by choosing one of three layouts from the state's control type: a slider
 * for direct control, step buttons for step control, or only an optional multiroom button when
 * there is no volume control. The caller's two visibility flags are passed down to whichever child
 * is shown, with the mute flag inverted because both children take a hide flag. Every user action
 * leaves through the single onVolumeEvent callback, and this composable keeps no state of its own.
 * The previews render each layout in the theme picked by the preview parameter provider.
 */
package com.ralbenor.shareduicompose.presentation.volume

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.shareduicompose.presentation.components.buttons.DebouncedIconButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import org.jetbrains.compose.resources.painterResource
import shareduicompose.generated.resources.Res
import shareduicompose.generated.resources.speakers

/**
 * Both flags default to false, so a caller that passes neither gets no multiroom button and,
 * through the inversion, hidden mute controls. Only the Direct branch reads currentVolume and
 * maxVolume; the Step and None branches ignore them.
 */
@Composable
fun VolumeRoot(
    state: VolumeState,
    modifier: Modifier = Modifier,
    onVolumeEvent: (VolumeEvent) -> Unit,
    showMultiroomButton: Boolean = false,
    showMuteButton: Boolean = false,
) {

    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Exactly one layout is drawn, chosen from the three VolumeControl values handled below;
        // the outer box only sets full width and top-start alignment for it.
        when(state.controlType) {
            VolumeControl.Direct -> {
                // The slider gets the numeric range straight from state, for example a
                // currentVolume of 80 against a maxVolume of 100, as in the previews.
                VolumeSlider(
                    isMuted = state.isMuted,
                    currentVolume = state.currentVolume,
                    maxVolume = state.maxVolume,
                    onEvent = onVolumeEvent,
                    showMultiroomButton = showMultiroomButton,
                    hideMuteButton = !showMuteButton,
                )
            }
            VolumeControl.Step -> {
                // Step control passes no volume numbers, only the mute state, and the same two
                // flags arrive here under different parameter names than on the slider.
                VolumeButtons(
                    isMuted = state.isMuted,
                    onEvent = onVolumeEvent,
                    isMultiroomCapable = showMultiroomButton,
                    shouldHideMute = !showMuteButton,
                )
            }
            // With no volume control, the inner box pushes the lone multiroom icon to the end
            // edge. When showMultiroomButton is false it draws nothing, but the outer box still
            // takes the full width.
            VolumeControl.None ->  Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                if (showMultiroomButton) {
                    // A tap emits OnMultiroomClicked through the same callback the other layouts
                    // use; the 20 dp icon is drawn from the generated shared resources.
                    DebouncedIconButton(
                        onClick = { onVolumeEvent(VolumeEvent.OnMultiroomClicked) },
                        content = {
                            Icon(
                                painter = painterResource(Res.drawable.speakers),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                        }
                    )
                }

            }
        }
    }
}

@Preview(name = "Volume Buttons")
@Composable
fun VolumeButtonsPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
    ) darkTheme: Boolean,
) {
    // The provider's Boolean is passed straight to systemIsLightTheme, so each preview renders
    // once for each value the provider supplies.
    NaimTheme(systemIsLightTheme = darkTheme) {
        VolumeButtons(
            isMuted = false,
            onEvent = {},
            isMultiroomCapable = true,
            shouldHideMute = false,
        )
    }
}

@Preview(name = "Volume NoMute")
@Composable
fun VolumeButtonsNoMutePreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
        ) darkTheme: Boolean,
) {
    // Step buttons with both the mute and multiroom controls hidden.
    NaimTheme(systemIsLightTheme = darkTheme) {
        VolumeButtons(
            isMuted = false,
            onEvent = {},
            isMultiroomCapable = false,
            shouldHideMute = true,
        )
    }
}

@Preview(name = "Volume Slider")
@Composable
private fun VolumeSliderPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
    ) darkTheme: Boolean,
) {
    // The slider is shown at 80 of 100, with mute hidden and no multiroom button.
    NaimTheme(systemIsLightTheme = darkTheme) {
        VolumeSlider(
            isMuted = false,
            currentVolume = 80f,
            maxVolume = 100f,
            onEvent = {},
            showMultiroomButton = false,
            hideMuteButton = true,
        )
    }
}

@Preview(name = "Volume Slider NoMute")
@Composable
fun VolumeSliderNoMutePreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
        ) darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        VolumeSlider(
            isMuted = false,
            currentVolume = 80f,
            maxVolume = 100f,
            onEvent = {},
            showMultiroomButton = false,
            hideMuteButton = true,
        )
    }
}

@Preview(name = "Volume - Multiroom")
@Composable
fun VolumeMultiroomPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
        ) darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        // Goes through VolumeRoot with None, so only the multiroom icon appears, and
        // showMuteButton has no effect in this branch.
        VolumeRoot(
            state = VolumeState(controlType = VolumeControl.None),
            onVolumeEvent = {},
            showMultiroomButton = true,
            showMuteButton = true,
        )
    }
}

@Preview(name = "Multiroom Fixed or Hybrid Volume")
@Composable
fun VolumeMultiroomFixedOrHybridVolumePreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
        ) darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        // Step control through VolumeRoot with both flags on, which exercises the mapping of the
        // flags onto VolumeButtons.
        VolumeRoot(
            state = VolumeState(controlType = VolumeControl.Step),
            onVolumeEvent = {},
            showMultiroomButton = true,
            showMuteButton = true,
        )
    }
}
