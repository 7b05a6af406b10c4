/*
 * Draws one browser entry as a grid cell: a square cover image, optional badge icons over its
 * bottom corners, and a one-line title and subtitle. When item is null, the same layout is drawn
 * with empty text and no badges.
 */
package com.ralbenor.musicbrowser.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralbenor.musicbrowser.R
import com.ralbenor.musicbrowser.domain.BrowserItem
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

/**
 * T only narrows the item type; the cell reads just the BrowserItem fields image, leftIcon,
 * rightIcon, title and subtitle.
 */
@Composable
fun <T: BrowserItem> GridItem(modifier: Modifier,  item: T?) {
    // Theme spacing is added to the caller's modifier, so the caller sets size and placement.
    Column(
        modifier.padding(LocalSpacing.current.extraSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Image
        Box(contentAlignment = Alignment.TopStart) {
            // aspectRatio(1f) makes the image a square as wide as the cell, with a faint 10% black
            // border. The ic_album drawable is shown if loading fails.
            AsyncImage(
                modifier = Modifier
                    .padding(4.dp)
                    .aspectRatio(1f)
                    .border(1.dp, Color.Black.copy(alpha = 0.1f)),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item?.image)
                    .error(R.drawable.ic_album)
                    .build(),
                contentDescription = ""
            )
            // A zero leftIcon means no badge. With a null item the chain gives null, so nothing is
            // drawn.
            item?.leftIcon.takeIf { it != 0 }?.let {
                // item!! holds here, because let runs only when the value came from a non-null
                // item. The badge takes 15% of the box.
                Image(
                    painter = painterResource(item!!.leftIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(0.15f)
                        .align(Alignment.BottomStart)
                )
            }
            // The right badge follows the same zero rule, takes 20% of the box and sits at the
            // bottom-right corner.
            item?.rightIcon.takeIf { it != 0 }?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(0.2f)
                        .align(Alignment.BottomEnd)
                )
            }
        }

        // Title
        Text(
            item?.title ?: "",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Subtitle
        Text(
            item?.subtitle ?: "",
            color = LocalExtendedColors.current.onBackgroundGrey,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
