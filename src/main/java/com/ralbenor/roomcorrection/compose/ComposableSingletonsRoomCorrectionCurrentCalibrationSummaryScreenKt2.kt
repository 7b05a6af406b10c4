/*
 * Wraps the calibration summary sample in a Material 3 Surface so it draws on the theme's
 * background.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal val ComposableSingletonsRoomCorrectionCurrentCalibrationSummaryScreenKt2: @Composable () -> Unit = { Surface(content = ComposableSingletonsRoomCorrectionCurrentCalibrationSummaryScreenKt1) }
