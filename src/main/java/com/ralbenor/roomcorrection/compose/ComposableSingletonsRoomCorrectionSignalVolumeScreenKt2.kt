/*
 * Wraps the fixed-value signal volume step in a Material3 Surface. Calling the Kt1 object by name
 * runs its invoke operator.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRoomCorrectionSignalVolumeScreenKt2 {
    @Composable
    operator fun invoke() {
        Surface { ComposableSingletonsRoomCorrectionSignalVolumeScreenKt1() }
    }
}
