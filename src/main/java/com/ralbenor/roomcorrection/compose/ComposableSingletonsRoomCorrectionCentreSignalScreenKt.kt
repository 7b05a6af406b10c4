/*
 * Draws the centre-signal screen with fixed sample values, both on its own and inside a Material 3
 * Surface, and every callback does nothing.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

internal object ComposableSingletonsRoomCorrectionCentreSignalScreenKt {

    /**
     * Shows step 1 of 6 for channel 1, with a -20 offset against a reference of 20; only
     * inputGainControl is passed to VolumeState.
     */
    val lambda1: @Composable () -> Unit = { RoomCorrectionCentreSignalScreen(
        currentStep = 1,
        totalSteps = 6,
        selectedSpeakerHardwareProfile = 0,
        selectedChannel = 1,
        selectedChannelVolumeOffset = -20,
        reference = 20,
        volumeState = VolumeState(
            inputGainControl = VolumeControl.Direct,
        ),
        onVolumeEvent = { },
        onSelectChannelVolumeChange = { },
        onPlay = { },
        onRefresh = { },
        onBack = { },
    ) }

    val lambda2: @Composable () -> Unit = { Surface(content = lambda1) }
}
