/*
 * Renders a tappable settings row with a title from a string resource on the left and a 20dp
 * checkmark image at the right edge. The row keeps no state of its own: the caller supplies
 * checked and updates it in onClick, and the row then redraws with the on or off drawable. Both
 * drawables load through Coil's async painter.
 */
package com.ralbenor.settings.automation.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun SettingsCheckboxItem(
    textRes: Int,
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, and clickable is applied before padding. Because of this,
    // the whole row, padding included, responds to taps.
    Row(
        modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick() })
            .padding(LocalSpacing.current.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(textRes),
            style = MaterialTheme.typography.titleMedium,
        )
        // The weighted spacer takes up all leftover width, which pushes the checkmark to the end
        // of the row whatever the title's length.
        Spacer(Modifier.weight(1f))
        // Only one image is composed at a time. Its content description changes along with it, so
        // accessibility services announce the current state.
        if (checked) {
            Image(
                painter = rememberAsyncImagePainter(R.drawable.ui_general__button_checkmark_on),
                contentDescription = "Checked",
                modifier = Modifier.size(20.dp)
            )
        } else {
            Image(
                painter = rememberAsyncImagePainter(R.drawable.ui_general__button_checkmark_off),
                contentDescription = "Unchecked",
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SettingsCheckboxItemPreview() {
    NaimTheme {
    }
}
