package com.ralbenor.browser.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.ralbenor.browser.presentation.legacyradio.LegacyRadioBrowseItem
import com.ralbenor.browser.presentation.shared.BrowserEvent

/**
 * Legacy radio browse items
 */
internal val legacyRadioBrowseItemLambda:
        @Composable (
            item: BrowseItem,
            modifier: Modifier,
            isSelected: Boolean,
            onEvent: (BrowserEvent<BrowseItem>) -> Unit
        ) -> Unit =
    { item, modifier, isSelected, onEvent ->
        LegacyRadioBrowseItem(item, modifier, isSelected, onEvent)
    }
