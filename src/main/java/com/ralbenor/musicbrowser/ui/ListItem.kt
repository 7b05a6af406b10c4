package com.ralbenor.musicbrowser.ui

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import com.ralbenor.shareduicompose.presentation.components.buttons.OptionsButton
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

/**
 * Draws one row for a BrowserItem of any subtype. The item may be null: the title then becomes
 * empty, the subtitle and both icons are skipped, and only the image slot and the optional options
 * button remain.
 */
@Composable
fun <T : BrowserItem> ListItem(
    modifier: Modifier = Modifier,
    item: T?,
    onSelect: (View?) -> Unit,
    onOptions: ((View) -> Unit)? = null,
) {
    // Set by the options button so the row click can pass it on as an anchor
    var view: View? = null
    // The whole row is clickable and calls onSelect with the view captured from the options
    // button. That view stays null when onOptions is null, because no button is drawn then.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(LocalSpacing.current.extraSmall)
            .clickable { onSelect(view) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image fills the row height, and aspectRatio(1f) makes its width match, giving a
        // square thumbnail. A failed load shows R.drawable.ic_album.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(item?.image)
                .error(R.drawable.ic_album)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .border(1.dp, Color.Black.copy(alpha = 0.1f)),
        )
        Spacer(modifier = Modifier.width(LocalSpacing.current.small))
        // weight(1f) gives this column all the width left after the image, spacer, icons and
        // button. Long text is therefore cut with an ellipsis on one line instead of pushing the
        // trailing items off the row.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                item?.title ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The subtitle line appears only when subtitle is non-null and non-empty, so an item
            // without one shows its title alone.
            if (item?.subtitle?.isNotEmpty() == true) {
                Text(
                    item.subtitle,
                    color = LocalExtendedColors.current.onBackgroundGrey,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        (item?.leftIcon ?: 0).takeIf { it != 0 }?.let { iconId ->
            Image(
                painter = painterResource(id = iconId),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .padding(LocalSpacing.current.extraSmall)
            )
        }
        (item?.rightIcon ?: 0).takeIf { it != 0 }?.let { iconId ->
            Image(
                painter = painterResource(id = iconId),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .padding(LocalSpacing.current.extraSmall))
        }
        // This comes after the two icons, where a resource id of 0 means no icon. The first
        // callback stores the view that OptionsButton hands it, so a later row click can pass that
        // view to onSelect. The second callback forwards its view to onOptions.
        onOptions?.let { options ->
            OptionsButton({ optionsView -> view = optionsView }, { optionsView -> options(optionsView) })
        }
    }
}
