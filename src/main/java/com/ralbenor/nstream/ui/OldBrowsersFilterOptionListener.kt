/*
 * Passes a filter chosen in the sort/filter menu to the activity's view model by assigning it to
 * the view model's filterMode property.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.sort.FilterMode
import com.ralbenor.browser.ui.sortfiltermenu.OnFilterOptionSelectedListener

class OldBrowsersFilterOptionListener(
    private val activity: OldBrowsersActivity
) : OnFilterOptionSelectedListener {
    override fun onFilterSelected(filter: FilterMode) {
        activity._workaroundActivityViewModel.filterMode = filter
    }
}
