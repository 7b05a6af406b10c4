package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

// Surface wrapper around the step-2 RoomCorrectionScreen preview.
internal val RoomCorrectionScreenLambda2: @Composable () -> Unit = {
    Surface(content = RoomCorrectionScreenLambda13)
}
