package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

/**
 * A row of filter chips, one per product tag. Tapping a chip reports the tag and whether it is now
 * selected; the chip of activeTag shows as selected.
 */
@Composable
fun Tags(
    items: List<String>,
    activeTag: String?,
    onChipClicked: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyRow(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)) {
        items(items) { tag ->
            val selected = tag == activeTag
            FilterChip(selected = selected, onClick = { onChipClicked(tag, !selected) }, label = { Text(tag) })
        }
    }
}
