/*
 * Opens the sort and filter menu for the given favourite sort filters, anchored at the paired
 * view, through the activity's delegate.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.ralbenor.browser.ui.SortFilterMenuDelegate

internal fun ModuleLauncherStopGapActivity.openSortFilterMenu(
    sortFilterAndView: Pair<SortFilterMenuDelegate.FavouriteSortFilters, View>,
) {
    sortFilterMenuDelegate.open(sortFilterAndView.first, sortFilterAndView.second)
}
