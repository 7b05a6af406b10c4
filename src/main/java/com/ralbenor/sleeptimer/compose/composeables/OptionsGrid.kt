/*
 * Shows the sleep timer options in a lazy grid, marking the option at selectedOptionIndex as
 * selected and passing presses back as list positions; a preview renders the default option list
 * inside the theme.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.sleeptimer.compose.SleepTimerOption
import com.ralbenor.sleeptimer.compose.SleepTimerUiState

/**
 * Selection is by position, so an index outside the list, such as -1, marks no button; the default
 * Adaptive(124.dp) cells fit as many columns as the width allows, each at least 124dp wide.
 */
@Composable
fun OptionsGrid(
    options: List<SleepTimerOption>,
    selectedOptionIndex: Int,
    enabled: Boolean,
    onOptionPress: (Int) -> Unit,
    modifier: Modifier = Modifier,
    cells: GridCells = GridCells.Adaptive(124.dp),
) {
    // Lazy grid keys must be unique, so each option needs a distinct seconds value.
    LazyVerticalGrid(columns = cells, modifier = modifier) {
        // Items are keyed by their duration in seconds
        itemsIndexed(
            options,
            key = { _, option -> option.seconds },
        ) { index, option ->
            val selected = index == selectedOptionIndex
            // The callback gets the index rather than the option, so callers look the option up in
            // the same list.
            OptionButton(option, selected, enabled) { onOptionPress(index) }
        }
    }
}

@Composable
private fun OptionsGridPreview(
    @PreviewParameter(provider = LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    // The preview parameter only feeds NaimTheme; the grid itself is always enabled, with index 2
    // selected.
    NaimTheme(enabled) {
        OptionsGrid(
            options = SleepTimerUiState().options,
            selectedOptionIndex = 2,
            enabled = true,
            onOptionPress = {},
        )
    }
}
