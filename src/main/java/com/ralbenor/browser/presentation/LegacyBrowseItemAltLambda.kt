package com.ralbenor.browser.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.ralbenor.browser.presentation.legacybrowse.LegacyBrowseItem
import com.ralbenor.browser.presentation.shared.BrowserEvent

/**
 * Legacy browse items
 */
internal val legacyBrowseItemAltLambda:
        @Composable (
            item: BrowseItem,
            modifier: Modifier,
            isSelected: Boolean,
            onEvent: (BrowserEvent<BrowseItem>) -> Unit
        ) -> Unit =
    { item, modifier, isSelected, onEvent ->
        LegacyBrowseItem(item, modifier, isSelected, onEvent)
    }
