package com.ralbenor.nowplaying.presentation.shared.components.metadata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Displays the title and subtitle information for a Now Playing item.
 * 
 * Shows the item's title in medium-sized, non-bold text and, when present,
 * the subtitle in a smaller, supporting text style.
 * Both texts are truncated with ellipsis if they exceed available space.
 * 
 * @param modifier Modifier to apply to the container
 * @param detailsState The Now Playing details containing title and subtitle information
 */
@Composable
internal fun MiniMetadata(modifier: Modifier, detailsState: NowPlayingDetailsState) {
    // Width comes from the caller's modifier and the parent's constraints. Ellipsis only appears
    // once the text exceeds that width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title
        Text(
            text = detailsState.miniMetadataTitle,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis, // Truncate with "..." if too long
            maxLines = 1, // Single line only
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight(350),
            ),
        )
        // An empty subtitle omits the Text entirely, so no blank line is reserved and the title
        // sits alone at the top.
        if (detailsState.miniMetadataSubtitle.isNotEmpty()) {
            // Subtitle - smaller text below title
            Text(
                text = detailsState.miniMetadataSubtitle,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis, // Truncate with "..." if too long
                maxLines = 2, // Allow for 2 subtitle lines
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight(325),
                ),
            )
        }
    }
}

/**
 * Short values that should fit without truncation.
 */
@Preview
@Composable
fun MiniMetadataPreview(@PreviewParameter(provider = LightModePreviewParameterProvider::class) darkTheme: Boolean) =
    NaimTheme(
        systemIsLightTheme = darkTheme
    ) {
        // Surface provides the themed background and content colour the texts draw on.
        Surface {
            MiniMetadata(
                modifier = Modifier,
                detailsState = NowPlayingDetailsState(
                    miniMetadataTitle = "Track title",
                    miniMetadataSubtitle = "Artist - Album"
                )
            )
        }
    }

/**
 * Exercises truncation: the title should end in an ellipsis on its single line, and the subtitle
 * should wrap to at most two lines before being cut.
 */
@Preview
@Composable
fun MiniMetadataLongDetailsPreview(@PreviewParameter(provider = LightModePreviewParameterProvider::class) darkTheme: Boolean) =
    NaimTheme(
        systemIsLightTheme = darkTheme
    ) {
        Surface {
            // A bare Modifier leaves the preview surface's width as the only bound, so truncation
            // depends on the preview size.
            MiniMetadata(
                modifier = Modifier,
                detailsState = NowPlayingDetailsState(
                    miniMetadataTitle = "A very long track title that does not fit on a single line",
                    miniMetadataSubtitle = "A very long artist name - A very long album title that needs more than one line"
                )
            )
        }
    }
