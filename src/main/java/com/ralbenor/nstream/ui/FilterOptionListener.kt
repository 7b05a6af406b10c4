/*
 * Forwards a filter chosen in the sort and filter menu to the activity's view model by calling
 * setFilterMode.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.sort.FilterMode
import com.ralbenor.browser.ui.sortfiltermenu.OnFilterOptionSelectedListener

internal class FilterOptionListener(
	private val activity: ModuleLauncherStopGapActivity
): OnFilterOptionSelectedListener {
	override fun onFilterSelected(filter: FilterMode) {
		activity._workaroundViewModel.setFilterMode(filter)
	}
}
