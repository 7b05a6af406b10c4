/*
 * Renders a detail screen for one UPnP item as a single lazy column: artwork, title, subtitle, a
 * play and options row, then numbered track rows for every section in content. The screen keeps no
 * state of its own. Each tap is turned into a BrowserEvent and passed up through onEvent.
 * SingleLineText and Track are local helpers declared inside the main composable and used only
 * there.
 */
package com.ralbenor.browser.presentation.upnp

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.shareduicompose.presentation.components.buttons.OptionsButton
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors

/**
 * The item parameter drives the header rows, content supplies the track rows, and the caller's
 * modifier is applied to the lazy column.
 */
@Composable
fun UPnPItemScreen(
    item: UPnPItem,
    content: List<BrowserSection<UPnPItem>>,
    modifier: Modifier,
    onEvent: (BrowserEvent<UPnPItem>) -> Unit,
) {
    // The default color is read from the theme each time the helper is called. Text longer than
    // one line is cut with an ellipsis.
    @Composable
    fun SingleLineText(
        string: String,
        color: Color = MaterialTheme.colorScheme.primary,
        style: TextStyle,
        modifier: Modifier = Modifier,
    ) {
        Text(
            string,
            modifier = modifier,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
    }

    // Lays out one track row: a fixed 40dp index column, a weighted title and subtitle column, the
    // duration text, and an options button.
    @Composable
    fun Track(
        onEvent: (BrowserEvent<UPnPItem>) -> Unit,
        index: Int,
        item: UPnPItem,
        modifier: Modifier,
    ) {
        Row(modifier = modifier.padding(2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(index.toString(), modifier = Modifier.width(40.dp), color = LocalExtendedColors.current.onBackgroundGrey, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleSmall)
            // weight(1f) gives this column only the width left after the fixed parts. A long title
            // is therefore ellipsized instead of pushing the duration and options button off the
            // row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                SingleLineText(item.title, style = MaterialTheme.typography.titleSmall)
                SingleLineText(
                    item.subtitle,
                    color = LocalExtendedColors.current.onBackgroundGrey,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // The code treats duration as whole seconds. For example, 185 gives minutes 3 and
            // seconds 5, which formats as "3:05". There is no hours field, so 4500 shows as
            // "75:00".
            val minutes = item.duration / 60
            val seconds = item.duration - (minutes * 60)
            // Minutes are interpolated directly into the format string, so only the seconds are
            // zero-padded to two digits.
            val time = String.format("${minutes}:%02d", seconds)
            Text(time, modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 8.dp), color = LocalExtendedColors.current.onBackgroundGrey, style = MaterialTheme.typography.titleSmall)
            // The value the options button hands back is forwarded together with this track's
            // item.
            OptionsButton(clickListener = { onEvent(BrowserEvent.OnOptionsSelected(item, it)) })
        }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Here item { } is the LazyListScope call, while item.artwork and item.title inside these
        // blocks still refer to the screen's parameter.
        item {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(item.artwork.firstOrNull() ?: "")
                    .error(R.drawable.ui_placeholder__browse_lists_folder)
                    .placeholder(R.drawable.ui_placeholder__browse_lists_folder)
                    .crossfade(true)
                    .build(),
                contentDescription = stringResource(R.string.ui_str_ac_hint_general_empty_image),
                modifier = Modifier
                    .width(224.dp)
                    .aspectRatio(1.0f)
                    .border(1.dp, Color.Black.copy(alpha = 0.1f))
            )
        }
        item {
            Text(
                item.title,
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
        }
        item {
            Text(
                item.subtitle,
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 16.dp),
                color = LocalExtendedColors.current.onBackgroundGrey,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
        }
        item {
            // contentAlignment CenterEnd pins the options button to the right edge. The play
            // button overrides this with its own align(Center).
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 2.dp, bottom = 16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {

                Button(
                    modifier = Modifier
                        .defaultMinSize(minWidth = 200.dp, minHeight = 40.dp)
                        .align(Alignment.Center),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                    ),
                    onClick = { onEvent(BrowserEvent.OnPlayPressed(item)) },
                    content = {},
                )
                OptionsButton(clickListener = { onEvent(BrowserEvent.OnOptionsSelected(item, it)) })
            }
        }
        // Each section adds its items directly to the same list. Because itemsIndexed counts
        // within a section, numbering restarts at 1 for every section.
        for (section in content) {
            itemsIndexed(section.items) { index, listItem ->
                Track(
                    onEvent = onEvent,
                    index = index + 1,
                    item = listItem,
                    modifier = Modifier.clickable {
                        // The click area covers the whole row. Taps on the row's options button
                        // are sent as a separate OnOptionsSelected event.
                        onEvent(BrowserEvent.OnItemSelected(listItem))
                    }
                )
            }
        }
    }
}
