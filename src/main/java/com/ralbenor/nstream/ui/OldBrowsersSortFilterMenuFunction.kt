/*
 * Wraps the activity's onShowSortFilterMenu as a plain function value, so code that expects a
 * menu-content callback reaches the activity.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuContent

class OldBrowsersSortFilterMenuFunction(
    private val activity: OldBrowsersActivity
) : ((SortFilterMenuContent) -> Unit) {
    override fun invoke(menuContent: SortFilterMenuContent) {
        activity.onShowSortFilterMenu(menuContent)
    }
}
