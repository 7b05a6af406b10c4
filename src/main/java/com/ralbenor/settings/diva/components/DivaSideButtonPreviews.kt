/*
 * Declares two light and dark Compose previews of DivaSideButton inside PreviewBox, which differ
 * only in the boolean first argument and the label, and pass empty trailing lambdas.
 */
package com.ralbenor.settings.diva.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@PreviewLightDark
fun PreviewDivaSideButtonLeft() {
    PreviewBox {
        DivaSideButton(false, "Left") { }
    }
}

@Composable
@PreviewLightDark
fun PreviewDivaSideButtonRight() {
    PreviewBox {
        DivaSideButton(true, "Right") { }
    }
}
