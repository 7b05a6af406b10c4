/*
 * Gives previews the two Boolean values false and then true, so a preview renders once for each.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class LightModePreviewParameterProvider : PreviewParameterProvider<Boolean> {
    override val values = sequenceOf(false, true)
}
