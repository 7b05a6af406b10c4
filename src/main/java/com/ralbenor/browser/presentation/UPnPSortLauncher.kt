/*
 * Shows the sort menu for the current UPnP listing with its title and the current sort order and
 * type, and sends the chosen BrowserSort to the view model as OnSortSelected.
 */
package com.ralbenor.browser.presentation

import androidx.compose.runtime.State
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.upnp.UPnPBrowserViewModel

internal class UPnPSortLauncher(
    private val onShowSortMenu: suspend (String, BrowserSort, SortType) -> BrowserSort,
    private val title: String,
    private val viewModel: UPnPBrowserViewModel,
    private val state: State<BrowserState<UPnPItem>>,
) {
    /**
     * Suspends until the menu callback returns. The order and type are read from state at call
     * time, not when the launcher is created.
     */
    suspend operator fun invoke() {
        viewModel.onEvent(
            BrowserEvent.OnSortSelected(
                onShowSortMenu(
                    title,
                    state.value.sortOrder,
                    state.value.sortType
                )
            )
        )
    }
}
