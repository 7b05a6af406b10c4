package com.ralbenor.browser.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.RadioItem
import com.ralbenor.browser.presentation.radio.RadioBrowseItem
import com.ralbenor.browser.presentation.shared.BrowserEvent

/**
 * Radio browse items
 */
internal val radioBrowseItemLambda:
        @Composable (
            item: RadioItem,
            modifier: Modifier,
            isSelected: Boolean,
            onEvent: (BrowserEvent<RadioItem>) -> Unit
        ) -> Unit =
    { item, modifier, isSelected, onEvent ->
        RadioBrowseItem(item, modifier, isSelected, onEvent)
    }
