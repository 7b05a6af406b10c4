/*
 * Draws a full-width outlined button with a transparent fill, a 1dp primary-colored border and
 * primary-colored text. The resource-id overload looks up the string and passes it to the text
 * overload, so both overloads share one look.
 */
package com.ralbenor.settings.automation.presentation.components

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun LargeButton(
    text: String,
    onClick: () -> Unit
) {
    // The box fills the parent's width, and the button centers itself inside at 95% of that width.
    // On a 400dp-wide parent, for example, the button is 380dp wide with 10dp left on each side.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.95f),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent, // Make the background transparent
                contentColor = MaterialTheme.colorScheme.primary
            ),
            elevation = null,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary) // Set the border
        ) {
            Text(text = text)
        }
    }
}

/**
 * The string is looked up during composition, so the label follows the current resources. The
 * lambda wrapper forwards each tap to onClick.
 */
@Composable
fun LargeButton(@StringRes textRes: Int, onClick: () -> Unit) {
    LargeButton(text = stringResource(textRes), onClick = { onClick() })
}

@Preview(showBackground = true)
@Composable
fun LargeButtonPreview() {
    NaimTheme {
    }
}
