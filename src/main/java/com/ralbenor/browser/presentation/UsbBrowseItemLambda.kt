package com.ralbenor.browser.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.usb.USBItem
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.usb.USBBrowseItem

/**
 * USB device browse items
 */
internal val usbBrowseItemLambda:
        @Composable (
            item: USBItem,
            modifier: Modifier,
            isSelected: Boolean,
            onEvent: (BrowserEvent<USBItem>) -> Unit
        ) -> Unit =
    { item, modifier, isSelected, onEvent ->
        USBBrowseItem(item, modifier, isSelected, onEvent)
    }
