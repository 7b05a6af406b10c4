package com.ralbenor.roomcorrection.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Close icon without a content description.
internal val RoomCorrectionScreenLambda1: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = null)
}
