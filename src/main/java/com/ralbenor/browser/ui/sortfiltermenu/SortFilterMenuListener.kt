/*
 * Bundles the close, filter and sort callbacks into one interface, which the fragment implements.
 */
package com.ralbenor.browser.ui.sortfiltermenu

interface SortFilterMenuListener :
    OnSortFilterMenuCloseListener, OnFilterOptionSelectedListener, OnSortOptionSelectedListener
