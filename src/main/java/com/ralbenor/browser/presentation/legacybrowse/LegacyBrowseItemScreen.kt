/*
 * Renders a scrolling screen for a list of browse items: square header artwork, a centred title,
 * and then one row for each item across all sections. Taps on a row and on its options button
 * become BrowserEvent values passed to the caller's onEvent callback, and the screen holds no
 * state of its own. Track lays out each row as a number column, a one-line name and an options
 * button, and SingleLineText renders the name.
 */
package com.ralbenor.browser.presentation.legacybrowse

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.shareduicompose.presentation.components.buttons.OptionsButton
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Sections are flattened into one lazy list with no section headers, so an empty content list
 * leaves only the artwork and the title.
 */
@Composable
fun LegacyBrowseItemScreen(
    title: String,
    content: List<BrowserSection<BrowseItem>>,
    modifier: Modifier = Modifier,
    onEvent: (BrowserEvent<BrowseItem>) -> Unit,
) {
    // The caller's modifier comes first in the chain, so fillMaxSize and the top padding are
    // applied after it.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(top = LocalSpacing.current.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            // The header artwork always comes from the first item of the first section; when there
            // is no such item, the error drawable is shown instead.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(content.firstOrNull()?.items?.firstOrNull()?.image)
                    .error(R.drawable.ui_placeholder__browse_lists_folder)
                    .placeholder(R.drawable.ui_placeholder__browse_lists_folder)
                    .crossfade(true)
                    .build(),
                contentDescription = stringResource(id = R.string.ui_str_ac_hint_general_empty_image),
                Modifier
                    .width(224.dp)
                    .aspectRatio(1f)
                    .border(
                        width = 1.dp,
                        color = Color.Black.copy(alpha = 0.1f),
                    )
            )
        }
        item {
            Text(
                text = title, modifier = Modifier.padding(
                    start = LocalSpacing.current.small,
                    top = LocalSpacing.current.medium,
                    end = LocalSpacing.current.small,
                    bottom = LocalSpacing.current.medium
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        // Numbering restarts in every section because index is relative to its own section; two
        // sections of three items show 1, 2, 3, 1, 2, 3.
        content.forEach { section ->
            val items = section.items
            // Each section adds its items with itemsIndexed.
            itemsIndexed(items) { index, item ->
                Track(
                    onEvent = onEvent,
                    index = index + 1,
                    item = item,
                    Modifier.clickable { onEvent(BrowserEvent.OnItemSelected(item)) }
                )
            }
        }
    }
}

/**
 * Limits text to one line and ends it with an ellipsis when it does not fit the given width.
 */
@Composable
private fun SingleLineText(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style,
    )
}

@Composable
private fun Track(
    onEvent: (BrowserEvent<BrowseItem>) -> Unit,
    index: Int,
    item: BrowseItem,
    modifier: Modifier,
) {
    // The padding comes after the passed-in clickable in the chain, so the 2.dp inset still lies
    // inside the touch area.
    Row(
        modifier = modifier.padding(2.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The fixed 40.dp width keeps the names lined up in one column, however many digits the
        // index has, as long as it fits.
        Text(
            text = "$index",
            modifier = Modifier.width(40.dp),
            color = LocalExtendedColors.current.onBackgroundGrey,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall
        )
        // weight(1f) gives the name all the width left over after the number column and the
        // options button, so a long name is ellipsized and does not push the button off the row.
        SingleLineText(
            text = item.name,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.weight(1f)
        )
        // The button's view is forwarded unchanged, together with the item, in OnOptionsSelected.
        OptionsButton { view -> onEvent(BrowserEvent.OnOptionsSelected(item, view)) }
    }
}

/**
 * With empty content, the preview shows only the placeholder artwork and the title.
 */
@Preview
@Composable
fun LegacyBrowseItemScreenPreview() {
    NaimTheme {
        LegacyBrowseItemScreen(
            title = "Title",
            content = listOf(),
            modifier = Modifier.fillMaxSize(),
            onEvent = { }
        )
    }
}
