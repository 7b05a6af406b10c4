package com.ralbenor.shareduicompose.presentation.volume

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The minus sign of the volume down button.
 */
@Composable
fun DefaultVolumeDownIcon() = DefaultPlusOrMinusIcon(isAdd = false)

/**
 * A plus sign when isAdd is true, else a minus sign, tinted with the content colour.
 */
@Composable
fun DefaultPlusOrMinusIcon(isAdd: Boolean) {
    Icon(
        imageVector = if (isAdd) Icons.Default.Add else Icons.Default.Remove,
        contentDescription = if (isAdd) "Volume up" else "Volume down"
    )
}
