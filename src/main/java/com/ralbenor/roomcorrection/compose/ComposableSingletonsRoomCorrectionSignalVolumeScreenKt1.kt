/*
 * Renders the signal volume step with fixed sample values: step 1 of 7, volume 0, an increment of
 * 1 and direct volume control. Every handler is empty, so touching the controls changes nothing.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

internal object ComposableSingletonsRoomCorrectionSignalVolumeScreenKt1 {
    @Composable
    operator fun invoke() {
        // The volume state is created again on each recomposition because nothing remembers it.
        val volumeState = VolumeState(volumeControl = VolumeControl.Direct)

        RoomCorrectionSignalVolume(
            currentStep = 1,
            totalSteps = 7,
            volume = 0,
            volumeIncrement = 1,
            volumeState = volumeState,
            onVolumeEvent = {},
            onUserMove = {},
            onVolumeUp = {},
            onVolumeDown = {},
            onMuteChange = {},
        )
    }
}
