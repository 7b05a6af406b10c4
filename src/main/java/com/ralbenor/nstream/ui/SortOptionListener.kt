/*
 * Passes the sort chosen in the sort and filter menu to the activity's view model through
 * setSortMode.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.browser.ui.sortfiltermenu.OnSortOptionSelectedListener

internal class SortOptionListener(
	private val activity: ModuleLauncherStopGapActivity
): OnSortOptionSelectedListener {
	override fun onSortSelected(sortBy: SortBy) {
		activity._workaroundViewModel.setSortMode(sortBy)
	}
}
