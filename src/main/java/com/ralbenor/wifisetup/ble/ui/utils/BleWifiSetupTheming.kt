package com.ralbenor.wifisetup.ble.ui.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp

// The alpha when a composable is disabled e.g. 0.38f.
const val DISABLED_ALPHA = 0.38f

val setupCardShape = RoundedCornerShape(6.dp)

/**
 * Only the container colours are set. At 0.38, the disabled container is 38% surface and 62%
 * background, so it looks dimmed without letting anything behind the card show through.
 */
@Composable
internal fun getSetupCardColors(): CardColors =
    CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surface,
        // The disabled container is the surface at the disabled alpha, composited over the
        // background so that it stays opaque.
        disabledContainerColor = MaterialTheme.colorScheme.surface.copy(
            alpha = DISABLED_ALPHA,
        ).compositeOver(MaterialTheme.colorScheme.background),
    )
