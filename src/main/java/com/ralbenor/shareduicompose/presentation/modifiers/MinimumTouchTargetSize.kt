package com.ralbenor.shareduicompose.presentation.modifiers

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Makes the element at least 48 dp by 48 dp, the minimum touch target; larger content keeps its
 * size.
 */
fun Modifier.minimumTouchTargetSize(): Modifier = sizeIn(minWidth = 48.dp, minHeight = 48.dp)
