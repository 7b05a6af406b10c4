/*
 * Draws one cell of a browse grid: a square bordered image, then a one-line title and, when given,
 * a one-line grey subtitle, all centred in a column padded by the theme's extra-small spacing. The
 * image placeholder comes from the caller, or else from a folder or track drawable chosen by
 * isFolder.
 */
package com.ralbenor.browser.presentation.shared

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Generic Grid Item
 */
@Composable
fun GridItem(
    title:String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    images:List<String> = emptyList(),
    imageLoader: (suspend () -> Unit)? = null,
    @DrawableRes placeholder: Int = 0,
    isFolder:Boolean = true
) {
 Column (
     modifier = modifier.padding(LocalSpacing.current.extraSmall),
     horizontalAlignment = Alignment.CenterHorizontally,
     verticalArrangement = Arrangement.Center
 ) {
     // imageLoader is passed unchanged as the image's onError callback, so null means no error
     // handler.
     CompositeImage(
         modifier = Modifier
             .fillMaxWidth()
             .aspectRatio(1f)
             .border(1.dp, Color.Black.copy(alpha = 0.1f)),
         images = images,
         placeholder = if (placeholder != 0) {
             placeholder
         } else {
             if (isFolder) {
                 R.drawable.ui_placeholder__browse_lists_folder
             } else {
                 R.drawable.ui_placeholder__browse_lists_track
             }
         },
         onError = imageLoader)
     Spacer(
         modifier = Modifier
             .height(LocalSpacing.current.extraSmall)
     )
     // One line with an ellipsis keeps long titles from growing the cell.
     Text(text = title, overflow = TextOverflow.Ellipsis, maxLines = 1)

     // The default empty subtitle drops this row, making such cells one line shorter.
     if (subtitle.isNotEmpty()) {
         Text(text = subtitle,
             color = LocalExtendedColors.current.onBackgroundGrey,
             overflow = TextOverflow.Ellipsis, maxLines = 1)
     }
 }
}

@Preview(showBackground = true)
@Composable
fun GridItemFolderPreview() {
    NaimTheme {
    }
}

@Preview(showBackground = true)
@Composable
fun GridItemTrackPreview() {
    NaimTheme {
    }
}
