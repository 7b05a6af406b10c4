/*
 * Callback for the sort field the user picks in the sort-and-filter menu.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import com.prirador.domain.entities.sort.SortBy

interface OnSortOptionSelectedListener {
    fun onSortSelected(sortBy: SortBy)
}
