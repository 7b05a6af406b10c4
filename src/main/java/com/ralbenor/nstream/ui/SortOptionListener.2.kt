package com.ralbenor.nstream.ui

import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.browser.ui.sortfiltermenu.OnSortOptionSelectedListener

class SortOptionListener(private val activity: OldBrowsersActivity) : OnSortOptionSelectedListener {
    /**
     * Forwards the sort choice to the activity's shared view model.
     */
    override fun onSortSelected(mode: SortBy) = activity._workaroundActivityViewModel.setSortMode(mode)
}
