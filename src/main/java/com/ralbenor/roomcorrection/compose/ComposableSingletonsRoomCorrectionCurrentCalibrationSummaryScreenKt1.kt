/*
 * Draws the calibration summary screen with a sub gain of 50 and room correction on, and its
 * callbacks ignore every change and every save.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

internal val ComposableSingletonsRoomCorrectionCurrentCalibrationSummaryScreenKt1: @Composable () -> Unit = { RoomCorrectionCurrentCalibrationSummaryScreen(
    subGain = 50,
    isRoomCorrectionActive = true,
    volumeState = VolumeState(
        inputGainControl = VolumeControl.Direct,
    ),
    onSubGainChanged = { },
    onRoomCorrectionActiveChanged = { },
    onVolumeChanged = { },
    onSave = { },
) }
