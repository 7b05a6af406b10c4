/*
 * Draws one row of a browse list: a square thumbnail as tall as the row, a one-line title with an
 * optional one-line grey subtitle, and an optional options button. The row takes its minimum
 * intrinsic height, so the text column sets the height and the image fills it and matches it in
 * width. Two previews show the folder and track variants in the app theme.
 */
package com.ralbenor.browser.presentation.shared

import android.view.View
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralbenor.browser.R
import com.ralbenor.shareduicompose.presentation.components.CompositeImage
import com.ralbenor.shareduicompose.presentation.components.buttons.OptionsButton
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun ListItem(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    images: List<String> = listOf(),
    onImageLoad: (suspend () -> Unit)? = null,
    imageRes: Int = 0,
    isFolder: Boolean = true,
    onOptionsClick: ((View) -> Unit)? = null
) {
    // An explicit image resource wins over the folder/track placeholders
    val placeholder = when {
        // A zero imageRes means no resource was given, so imageRes = 0 with isFolder = false falls
        // through to the track placeholder.
        imageRes != 0 -> imageRes
        isFolder -> R.drawable.ui_placeholder__browse_lists_folder
        else -> R.drawable.ui_placeholder__browse_lists_track
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(LocalSpacing.current.extraSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Receives the image sources and the chosen placeholder, and onImageLoad is passed in as
        // its onError callback.
        CompositeImage(
            Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .border(1.dp, Color.Black.copy(alpha = 0.1f)),
            images,
            placeholder,
            onError = onImageLoad,
        )
        Spacer(Modifier.width(LocalSpacing.current.small))
        // Weight 1 gives the text all the width left after the image, the spacer and any options
        // button, so a long title is cut off with an ellipsis rather than pushing the button out.
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // An empty subtitle, which is the default, leaves out the second line entirely.
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    color = LocalExtendedColors.current.onBackgroundGrey,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // The options button is drawn only when a handler is given, and the tapped view is passed
        // on to that handler.
        onOptionsClick?.let {
            OptionsButton(clickListener = { view -> it(view) })
        }
    }
}

@Preview
@Composable
fun ListItemFolderPreview() {
    NaimTheme {
        ListItem("title", subtitle = "subtitle")
    }
}

/**
 * Same as the folder preview but with isFolder = false, so the track placeholder is shown.
 */
@Preview
@Composable
fun ListItemTrackPreview() {
    NaimTheme {
        ListItem("title", subtitle = "subtitle", isFolder = false)
    }
}
