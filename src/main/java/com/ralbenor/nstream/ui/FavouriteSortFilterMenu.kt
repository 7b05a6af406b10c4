/*
 * Opens the favourite sort-and-filter menu for the given filter set, anchored at the paired view,
 * through the activity's delegate.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.ralbenor.browser.ui.SortFilterMenuDelegate

internal fun OldBrowsersActivity.openFavouriteSortFilterMenu(
    source: Pair<SortFilterMenuDelegate.FavouriteSortFilters, View>
) {
    sortFilterMenuDelegate.open(source.first, source.second)
}
