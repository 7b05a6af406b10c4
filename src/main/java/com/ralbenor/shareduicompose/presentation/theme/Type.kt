package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.material3.Typography

/**
 * Material 3 type scale with its default fonts and sizes.
 */
val typography = Typography()
