/*
 * Keeps a sortable favourites list's sort and filter modes in shared preferences under the given
 * key prefix. Each overridden setter first updates the list through the superclass and then saves
 * the resulting current mode. Preference changes come back through callbacks that call the
 * superclass setters directly, so they update the list without being saved again. On construction
 * the saved modes are read back and applied.
 */
package com.ralbenor.repository.implementations.sort

import androidx.lifecycle.LiveData

import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SorterDefaults
import com.prirador.domain.entities.sort.SorterOptions
import com.ralbenor.repository.implementations.sort.strategies.SortStrategy

internal class DynamicListWithPersistantModesImpl(source: LiveData<List<Favourite>>, preferenceKey: String,
    limit: Int, defaults: SorterDefaults, capabilities: SorterOptions, strategy: SortStrategy<Favourite>) :
    SortableLiveDataList<Favourite>(source, limit, defaults, capabilities, strategy),
    DynamicList<Favourite> {

    // Changes coming from the preferences are applied to the list without being written back
    private val preferences =
        SortableFavouritePreferences(preferenceKey,
            { super.setFilterMode(it) },
            { super.setSortMode(it.sortBy, it.direction) })

    /**
     * This runs after preferences is set up, because that field is declared above. It calls the
     * overridden setters, so the restored modes are also written back to the same keys.
     */
    init {
        setSortMode(preferences.getSortMode().sortBy, preferences.getSortMode().direction)
        setFilterMode(preferences.getFilterMode())
    }

    /**
     * Saves currentSortMode after the superclass update, so the stored direction is whatever the
     * superclass left in place.
     */
    override fun setSortBy(sortBy: SortBy) {
        super.setSortBy(sortBy)
        preferences.setSortMode(currentSortMode)
    }

    override fun setSortMode(sortBy: SortBy, direction: SortDirection) {
        super.setSortMode(sortBy, direction)

        preferences.setSortMode(currentSortMode)
    }

    /**
     * The saved value is currentFilter as read after the superclass update, not the argument
     * itself.
     */
    override fun setFilterMode(filterMode: FilterMode) {
        super.setFilterMode(filterMode)

        preferences.setFilterMode(currentFilter)
    }
}
