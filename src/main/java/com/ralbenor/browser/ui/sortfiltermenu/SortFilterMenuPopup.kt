/*
 * Builds and shows a popup menu listing the sort options, plus the filter options when there are
 * any, each section under a coloured heading. Headings sit in group 0, sorts in group 1 and
 * filters in group 2. The click listener maps a tapped item back to its option through its group
 * and item id. The menu is shown through MenuPopupHelper with icons forced on, so the current
 * sort's direction arrow appears, and the PopupMenu is returned to the caller.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.color.MaterialColors
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortMode
import com.ralbenor.browser.R

object SortFilterMenuPopup {

    fun open(context: Context, anchor: View, sortFilterMenuContent: SortFilterMenuContent, filterOptionListener: OnFilterOptionSelectedListener,
             sortListener: OnSortOptionSelectedListener): PopupMenu {

        val menu = PopupMenu(context, anchor)
        val menuNative = menu.menu

        val options = sortFilterMenuContent.options

        val sortByTxt: CharSequence = context.getString(R.string.ui_str_nstream_sort_by_title)
        val sortByTxtSpannable: Spannable = SpannableString(sortByTxt)
        // The heading colour is resolved from the anchor's theme, so that theme must define
        // colorPrimaryVariant.
        val colorPrimary = MaterialColors.getColor(anchor, R.attr.colorPrimaryVariant)
        val foregroundColorSpan = ForegroundColorSpan(colorPrimary)
        sortByTxtSpannable.setSpan(foregroundColorSpan, 0, sortByTxtSpannable.length, 0)
        // The heading takes order 0 so it appears above the sort items, whose orders run from 1 to
        // sortSize.
        menuNative.add(0, 0, 0, sortByTxtSpannable)

        for (i in 0 until options.sortSize()) {
            sortOption(options, sortFilterMenuContent.currentSort, i, context, menuNative)
        }

        if (options.filterSize() > 0) {
            val filterByTxt: CharSequence = context.getString(R.string.ui_str_nstream_tidal_filter_by_title)
            val filterByTxtSpannable: Spannable = SpannableString(filterByTxt)
            filterByTxtSpannable.setSpan(ForegroundColorSpan(colorPrimary), 0, filterByTxtSpannable.length, 0)
            menuNative.add(0, 0, options.sortSize() + 1, filterByTxtSpannable)

            for (i in 0 until options.filterSize()) {
                // Example with three sorts: the filter heading has order 4, and filterOption adds
                // the index to this offset again. The filters therefore get orders 5, 7 and 9, all
                // still after their heading.
                filterOption(options, sortFilterMenuContent.currentFilter, i, options.sortSize() + i + 2, context, menuNative)
            }
        }

        // Group 1 holds the sort options, group 2 the filter options; item ids are the option indices
        menu.setOnMenuItemClickListener {
            // Heading items are in group 0, so a tap on one falls through and returns false.
            if (it.groupId == 1) {

                sortListener.onSortSelected(options.getSortOptionAt(it.itemId))
                return@setOnMenuItemClickListener true
            } else if (it.groupId == 2) {
                filterOptionListener.onFilterSelected(options.getFilterOptionAt(it.itemId))
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }

        val menuHelper = MenuPopupHelper(context, menu.menu as MenuBuilder, anchor)
        menuHelper.setForceShowIcon(true)
        menuHelper.show()

        return menu
    }

    private fun sortOption(options: SortFilterMenuOptions, current: SortMode, index: Int, context: Context, menu: Menu) {
        val sortOption = options.getSortOptionAt(index)
        // Order index + 1 keeps every sort below the heading at order 0. Only the currently
        // selected sort gets an arrow icon: up for ascending, down otherwise.
        val menuItem = menu.add(1, index, index + 1, getSortText(sortOption, context, sortOption == current.sortBy))
        if (sortOption == current.sortBy) {
            if (current.direction == SortDirection.ASCEND) {
                menuItem.setIcon(R.drawable.layerlist_sort_arrow_up)
            } else {
                menuItem.setIcon(R.drawable.layerlist_sort_arrow_down)
            }
        }
    }

    private fun filterOption(options: SortFilterMenuOptions, current: FilterMode, index: Int, offset: Int, context: Context, menu: Menu) {
        with(options) {
            val option = getFilterOptionAt(index)
            menu.add(2, index, offset + index, getFilterText(option, context, option == current))
        }
    }
}
