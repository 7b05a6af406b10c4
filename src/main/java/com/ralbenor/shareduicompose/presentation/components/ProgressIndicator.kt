/*
 * Draws an indeterminate white spinner centered on a translucent black circle whose diameter comes
 * from the theme spacing values. The outer Box sets the overall size and the inner indicator is
 * inset from it.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
) {
    // Reads the spacing values from the LocalSpacing composition local, so the size follows
    // whatever spacing set is provided above this call.
    val dimensions = LocalSpacing.current

    // The backdrop uses black at 0x55 alpha, clipped to a circle of progressDiameter.
    Box(
        modifier = modifier.size(dimensions.progressDiameter)
            .background(Color(0x55000000), CircleShape)
    ) {
        // The spinner is 10.dp smaller than the backdrop and centered, which leaves a 5.dp band of
        // backdrop on each side; a 48.dp diameter gives a 38.dp spinner.
        CircularProgressIndicator(
            color = Color.White,
            modifier = Modifier
                .size(dimensions.progressDiameter - 10.dp)
                .align(Alignment.Center)
        )
    }
}

@Preview(showBackground = false, showSystemUi = false)
@Composable
fun ProgressIndicatorPreview() {
    NaimTheme {
        ProgressIndicator()
    }
}
