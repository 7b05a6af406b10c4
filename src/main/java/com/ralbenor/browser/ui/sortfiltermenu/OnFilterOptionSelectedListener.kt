/*
 * Callback for the filter mode the user picks in the sort-and-filter menu.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import com.prirador.domain.entities.sort.FilterMode

interface OnFilterOptionSelectedListener {
    fun onFilterSelected(filter: FilterMode)
}
