package com.ralbenor.sharedui.optionaltabviewpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Shows only the tabs from getPositions() whose category is in showCategory, in getPositions()
 * order.
 */
abstract class OptionalTabAdapter<CATEGORY>(enclosingFragment: Fragment) : FragmentStateAdapter(enclosingFragment) {

    private val showCategory = mutableSetOf<CATEGORY>()

    abstract fun getPositions(): List<Tab<CATEGORY>>

    abstract fun createFragmentForCategory(tab: Tab<CATEGORY>): Fragment

    fun setTabVisibility(tab: CATEGORY, isAvailable: Boolean) {
        // Clone the existing tabs first so only one set operation is performed.
        val newTabs = mutableSetOf<CATEGORY>()
        synchronized(showCategory) {
            newTabs.addAll(showCategory)
        }

        if (isAvailable) {
            newTabs.add(tab)
        }
        else {
            newTabs.remove(tab)
        }

        setTabVisibility(newTabs)
    }

    /**
     * Returns the new index of the previously selected category, or 0 if it is hidden or
     * selectedIndex was out of range. With positions A,B,C all shown and 2 (C) selected, switching
     * to {A,C} returns 1.
     */
    fun setTabVisibility(latestTabs: Set<CATEGORY>, selectedIndex: Int): Int {
        val oldCategory = if (selectedIndex >= 0 && selectedIndex < itemCount) {
                getTypeForIndex(selectedIndex)
            }
            else {
                null
            }

        setTabVisibility(latestTabs)

        // This will find the old category, or return 0 (categoryNotAvailable).
        return oldCategory?.let{ getIndexForType(oldCategory) } ?: 0
    }

    fun setTabVisibility(latestTabs: Set<CATEGORY>) {
        // Categories absent from getPositions() are dropped, so itemCount never counts a tab that
        // has no position.
        val validSet = validateNewTabs(latestTabs)
        var notify = false

        // The sets are only considered equal if they have the same size and every new tab is already shown.
        synchronized(showCategory) {
            val setsEqual = validSet.size == showCategory.size && validSet.all{ showCategory.contains(it) }

            // Copy the validated input into our internal set only when it has changed.
            notify = !setsEqual
            if (notify) {
                showCategory.clear()
                showCategory.addAll(validSet)
            }
        }

        // If the two sets contain the same elements and are the same size then nothing has changed.
        if (notify) {
            // Called outside the lock, and only when the shown set actually changed.
            notifyDataSetChanged()
        }
    }

    private fun validateNewTabs(categories: Set<CATEGORY>): Set<CATEGORY> {
        // Generate a set of tab categories that come from the current position info.
        val stateTabs = mutableSetOf<CATEGORY>()
        getPositions().forEach{ tab -> stateTabs.add(tab.type) }

        // Intersect the categories that do not exist in the current state (so drop them).
        return stateTabs.intersect(categories)
    }

    /**
     * An unknown or hidden category also gives 0, which cannot be told apart from the first tab.
     */
    fun getIndexForType(requestedCategory: CATEGORY): Int {
        // Iterate over the available positions.  If our show category set contains the position come from
        // our position set then increase the index, if we have a match for the input category to the current
        // category then return the index.
        var position = 0
        getPositions().forEach { tab ->
            if (showCategory.contains(tab.type)) {
                if (tab.type == requestedCategory) {
                    return position
                }
                position++
            }
        }

        // If all else fails return the first position.
        return 0
    }

    fun getTitleForIndex(position: Int): String {
        return getTabForIndex(position).title
    }

    fun getTypeForIndex(position: Int): CATEGORY {
        return getTabForIndex(position).type
    }

    /**
     * Skips hidden tabs. With positions A,B,C and {A,C} shown, position 1 maps to C. Throws when
     * position is not below the shown count.
     */
    private fun getTabForIndex(position: Int): Tab<CATEGORY> {
        // Keep track of the index into the displayed tabs.
        var shownIndex = position

        val state = getPositions()
        for (positionIdx in state.indices) {
            if (showCategory.contains(state.get(positionIdx).type)) {
                if (shownIndex == 0) {
                    return state.get(positionIdx)
                }
                 shownIndex -= 1
            }
        }

        throw IllegalStateException("Dodgy index for favourite index.")
    }

    override fun createFragment(position: Int): Fragment {
        return createFragmentForCategory(getTabForIndex(position))
    }

    override fun getItemCount(): Int {
        return showCategory.size
    }

    /**
     * containsItem reverses this through getFavouriteForHashCode. If two categories share a hash,
     * the first in getPositions() is the one matched.
     */
    override fun getItemId(position: Int): Long {
        // Use the category's hash as a stable item ID.
        return getHashForCategory(getTypeForIndex(position))
    }

    override fun containsItem(itemId: Long): Boolean {
        synchronized(showCategory) {
            return getFavouriteForHashCode(itemId)?.let { showCategory.contains(it) } ?: false
        }
    }

    private fun getHashForPosition(position: Int): Long {
        return getPositions().get(position).hashCode().toLong()
    }

    private fun getHashForCategory(tabCategory: CATEGORY?): Long {
        // A null category maps to 0L.
        return tabCategory?.let { it.hashCode().toLong() } ?: 0L
    }

    private fun getFavouriteForHashCode(hashcode: Long): CATEGORY? {
        getPositions().forEach( { tab ->
            if ((tab.type?.hashCode() ?: 0).toLong() == hashcode) {
                return tab.type
            }
        })

        return null
    }

    data class Tab<TYPE>(val title: String, val type: TYPE)
}
