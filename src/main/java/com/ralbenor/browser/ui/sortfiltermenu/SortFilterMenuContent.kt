/*
 * Holds what the sort-and-filter menu shows: the title text, the image URL and fallback image
 * resource, the option set, and the current sort and filter. One constructor takes these values
 * directly; the other rebuilds them from a Bundle written by getArgumentBundle, so both sides must
 * use the same keys and encodings.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.os.Bundle
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortFilter
import com.prirador.domain.entities.sort.SortMode

class SortFilterMenuContent {

    companion object {
        private const val ARG_PARAM_TITLE_DEFAULT_IMAGE = "ARG_PARAM_TITLE_DEFAULT_IMAGE"
        private const val ARG_PARAM_TITLE_IMAGE_URL = "ARG_PARAM_TITLE_IMAGE_URL"
        private const val ARG_PARAM_TITLE_TEXT = "ARG_PARAM_TITLE_TEXT"
        private const val ARG_PARAM_OPTIONS = "ARG_PARAM_OPTIONS"
        private const val ARG_PARAM_CURRENT_SORTBY = "ARG_PARAM_CURRENT_SORTBY"
        private const val ARG_PARAM_CURRENT_SORT_DIRECTION = "ARG_PARAM_CURRENT_SORT_DIRECTION"
        private const val ARG_PARAM_CURRENT_FILTER = "ARG_PARAM_CURRENT_FILTER"
    }

    val defaultImageResource: Int
    val imageUrl: String
    val title: String
    val options: SortFilterMenuOptions
    val currentSort: SortMode
    val currentFilter: FilterMode

    constructor (imageUrl: String, defaultImageResource: Int, currentSort: SortMode, currentFilter: FilterMode, title: String, options: SortFilterMenuOptions) {
        this.imageUrl = imageUrl
        this.defaultImageResource = defaultImageResource
        this.currentFilter = currentFilter
        this.currentSort = currentSort
        this.title = title
        this.options = options
    }

    constructor(arguments: Bundle) {
        // getInt gives 0 for a missing key, so an absent image resource or enum ordinal reads as 0
        // instead of failing.
        this.defaultImageResource = arguments.getInt (ARG_PARAM_TITLE_DEFAULT_IMAGE)
        this.imageUrl = arguments.getString (ARG_PARAM_TITLE_IMAGE_URL).orEmpty()
        this.title = arguments.getString (ARG_PARAM_TITLE_TEXT).orEmpty()
        // The options bundle is required; if it is missing, the !! throws NullPointerException.
        this.options = SortFilterMenuOptions(arguments.getBundle(ARG_PARAM_OPTIONS)!!)
        // The sort is rebuilt as an anonymous SortMode from the stored ordinals, and an ordinal
        // outside an enum's range throws ArrayIndexOutOfBoundsException.
        this.currentSort = object: SortMode {
            override val sortBy: SortBy = SortBy.values()[arguments.getInt(ARG_PARAM_CURRENT_SORTBY)]
            override val direction: SortDirection = SortDirection.values()[arguments.getInt(ARG_PARAM_CURRENT_SORT_DIRECTION)]
        }
        SortFilter.Filter(FilterMode.values()[arguments.getInt(ARG_PARAM_CURRENT_FILTER)])
        this.currentFilter = FilterMode.values()[arguments.getInt(ARG_PARAM_CURRENT_FILTER)]
    }

    fun getArgumentBundle(): Bundle {
        return Bundle().apply {
            putInt(ARG_PARAM_TITLE_DEFAULT_IMAGE, defaultImageResource)
            putString(ARG_PARAM_TITLE_IMAGE_URL, imageUrl)
            putString(ARG_PARAM_TITLE_TEXT, title)
            putBundle(ARG_PARAM_OPTIONS, options.getBundle())
            // Enums are stored by ordinal, so reordering the SortBy, SortDirection or FilterMode
            // constants changes what an existing bundle decodes to.
            putInt(ARG_PARAM_CURRENT_FILTER, currentFilter.ordinal)
            putInt(ARG_PARAM_CURRENT_SORTBY, currentSort.sortBy.ordinal)
            putInt(ARG_PARAM_CURRENT_SORT_DIRECTION, currentSort.direction.ordinal)
        }
    }
}
