package com.ralbenor.browser.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.browser.presentation.upnp.UPnPItemScreen

/**
 * UPnP item screen, shown only when an item is present
 */
internal val upnPItemScreenLambda:
        @Composable (
            item: UPnPItem?,
            content: List<BrowserSection<UPnPItem>>,
            modifier: Modifier,
            onEvent: (BrowserEvent<UPnPItem>) -> Unit
        ) -> Unit =
    { item, content, modifier, onEvent ->
        item?.let { UPnPItemScreen(item, content, modifier, onEvent) }
    }
