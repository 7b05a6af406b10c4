/*
 * Callback run when the sort-and-filter menu closes.
 */
package com.ralbenor.browser.ui.sortfiltermenu

interface OnSortFilterMenuCloseListener {
    fun onClose()
}
