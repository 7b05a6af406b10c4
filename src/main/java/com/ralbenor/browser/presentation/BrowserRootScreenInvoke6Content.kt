/*
 * Draws the item screen of the legacy browser by handing the given sections, modifier and event
 * handler to LegacyBrowseItemScreen. The browseItem argument is not used, and the title is read
 * from the held State during composition, so it follows the latest state value.
 */
package com.ralbenor.browser.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.ralbenor.browser.presentation.legacybrowse.LegacyBrowseItemScreen
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.browser.presentation.shared.BrowserState

internal class BrowserRootScreenInvoke6Content(
    private val state: State<BrowserState<BrowseItem>>
) {
    @Composable
    operator fun invoke(
        browseItem: BrowseItem?,
        content: List<BrowserSection<BrowseItem>>,
        modifier: Modifier,
        onEvent: (BrowserEvent<BrowseItem>) -> Unit,
    ) {
        LegacyBrowseItemScreen(
            title = state.value.title,
            content = content,
            modifier = modifier,
            onEvent = onEvent,
        )
    }
}
