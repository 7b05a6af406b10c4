/*
 * Wraps the new-calibration content in a Material 3 Surface, which supplies its themed background
 * and content colour.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Suppress("unused")
@Composable
internal fun NewCalibrationInformationSurface() {
    Surface {
        NewCalibrationInformationContent()
    }
}
