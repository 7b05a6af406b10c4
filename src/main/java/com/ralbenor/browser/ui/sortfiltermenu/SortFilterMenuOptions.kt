/*
 * Holds the sort and filter choices for the menu and round-trips them through a Bundle. Each
 * option is written as a nested bundle under an indexed key. The Bundle constructor reads indices
 * from zero until the first missing key. Enum values travel as ordinals, so the order of the
 * SortBy and FilterMode constants must be the same when writing and reading.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.os.Bundle
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy

class SortFilterMenuOptions private constructor() {
    private var _sorts: MutableList<SortOption> = mutableListOf()
    private var _filters: MutableList<FilterOption> = mutableListOf()

    constructor(sorts: List<SortBy>, filters: List<FilterMode>) : this() {
        _sorts = sorts.map { SortOption(it) }.toMutableList()
        // A single filter is not worth offering as a choice
        _filters = if (filters.size <= 1) mutableListOf() else filters.map { FilterOption(it) }.toMutableList()
    }

    constructor(arguments: Bundle) : this() {
        // Example: two sorts are read from ARG_PARAM_SORT0 and ARG_PARAM_SORT1, and the loop stops
        // when ARG_PARAM_SORT2 is absent. A gap in the indices hides every option after it.
        var index = 0
        while (arguments.containsKey(ARG_PARAM_SORT + index)) {
            val option = SortOption(arguments.getBundle(ARG_PARAM_SORT + index)!!)
            _sorts.add(option)
            index++
        }
        index = 0
        // Options built from a single filter write no filter keys, so filterSize is zero here and
        // the popup skips its filter section.
        while (arguments.containsKey(ARG_PARAM_FILTER + index)) {
            val option = FilterOption(arguments.getBundle(ARG_PARAM_FILTER + index)!!)
            _filters.add(option)
            index++
        }
    }

    fun getBundle(): Bundle {
        val bundle = Bundle()
        for (i in _sorts.indices) {
            bundle.putBundle(ARG_PARAM_SORT + i, _sorts[i].getBundle())
        }
        for (i in _filters.indices) {
            bundle.putBundle(ARG_PARAM_FILTER + i, _filters[i].getBundle())
        }
        return bundle
    }

    fun sortSize(): Int {
        return _sorts.size
    }

    fun filterSize(): Int {
        return _filters.size
    }

    /**
     * Positions are list indices, and an out-of-range position throws.
     */
    fun getSortOptionAt(position: Int): SortBy {
        return _sorts[position].sortMode
    }

    fun getFilterOptionAt(position: Int): FilterMode {
        return _filters[position].filterMode
    }

    private class SortOption constructor(val sortMode: SortBy) {
        /**
         * If the nested bundle lacks the key, getInt yields 0 and the first SortBy constant is
         * chosen. An ordinal beyond the enum's size throws.
         */
        constructor(arguments: Bundle) : this(SortBy.values()[arguments.getInt(ARG_PARAM_SORT_MODE)])

        fun getBundle(): Bundle {
            val sortBundle = Bundle()
            sortBundle.putInt(ARG_PARAM_SORT_MODE, sortMode.ordinal)
            return sortBundle
        }

        companion object {
            private const val ARG_PARAM_SORT_MODE = "ARG_PARAM_SORT_MODE"
        }

    }

    private class FilterOption constructor(val filterMode: FilterMode) {
        constructor(arguments: Bundle) : this(FilterMode.values()[arguments.getInt(ARG_PARAM_SORT_FILTER)])

        fun getBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt(ARG_PARAM_SORT_FILTER, filterMode.ordinal)
            return bundle
        }

        companion object {
            private const val ARG_PARAM_SORT_FILTER = "ARG_PARAM_SORT_FILTER"
        }
    }

    companion object {
        private const val ARG_PARAM_SORT = "ARG_PARAM_SORT"
        private const val ARG_PARAM_FILTER = "ARG_PARAM_FILTER"

    }


}
