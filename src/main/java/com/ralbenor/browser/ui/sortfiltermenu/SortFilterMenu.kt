/*
 * Chooses how to present the sort-and-filter menu. On a phone layout the caller's openFullScreen
 * lambda receives the content; otherwise a popup anchored to the given view shows it with both
 * selection listeners.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.app.Activity
import android.view.View
import com.ralbenor.sharedui.utilities.isPhoneLayout

object SortFilterMenu {

    fun showSortFilterMenu(
        activity: Activity,
        anchor: View,
        content: SortFilterMenuContent,
        onSortOptionSelectedListener: OnSortOptionSelectedListener,
        onFilterSelected: OnFilterOptionSelectedListener,
        openFullScreen: (menuContent: SortFilterMenuContent) -> Unit,
    ) {
        if (activity.isPhoneLayout())
            openFullScreen(content)
        else
            SortFilterMenuPopup.open(activity, anchor, content, onFilterSelected, onSortOptionSelectedListener)
    }
}
