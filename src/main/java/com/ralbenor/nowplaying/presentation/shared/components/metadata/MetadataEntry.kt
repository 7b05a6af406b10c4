package com.ralbenor.nowplaying.presentation.shared.components.metadata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Displays a metadata key-value pair, resolving the key from a string resource.
 *
 * @param labelRes The string resource of the metadata field label/key to display
 * @param value The metadata field value to display
 */
@Composable
fun MetadataEntry(labelRes: Int, value: String) = MetadataEntry(stringResource(labelRes), value)

/**
 * Displays a metadata key-value pair in a row, key and value each taking half of the width.
 * Uses LocalSpacing for the spacing around and between key and value.
 *
 * @param key The metadata field label/key to display
 * @param value The metadata field value to display
 */
@Composable
fun MetadataEntry(key: String, value: String) {
    val dimensions = LocalSpacing.current
    // Only top padding is applied, so stacked entries are separated by one small gap each and
    // nothing is added below the last entry.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensions.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both texts take weight 0.5f, so each gets half the row whatever its length. A long key
        // wraps inside its half instead of pushing the value aside. The two inner paddings
        // together leave 2 × small between the columns.
        Text(
            text = key,
            modifier = Modifier
                .padding(end = dimensions.small)
                .weight(0.5f),
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight(450)
            )
        )
        // End alignment keeps values flush with the row's trailing edge. Weight 325 is lighter
        // than the key's 450.
        Text(
            text = value,
            modifier = Modifier
                .padding(start = dimensions.small)
                .weight(0.5f),
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight(325)
            )
        )
    }
}

/**
 * Renders one entry in the theme chosen by the preview parameter provider.
 */
@Preview
@Composable
fun NowPlayingArtworkPopulatedFullSizePlaceholderPreview(
    @PreviewParameter(provider = LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // Surface supplies the themed background and content colour, so the text is readable in
        // both themes.
        Surface {
            MetadataEntry(key = "Format", value = "FLAC")
        }
    }
}
