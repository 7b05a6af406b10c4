/*
 * Stores a list's filter and sort modes in the app's default shared preferences, saving each enum
 * as its ordinal under keys built from the prefix. The owner reads modes through the getters and
 * saves them through the setters. This object also listens for preference changes. When one of its
 * three keys changes, it reads the mode again and passes it to the matching callback. The Context
 * comes from Koin.
 */
package com.ralbenor.repository.implementations.sort

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortMode

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SortableFavouritePreferences(
    preferencePrefix: String,
    private val onUpdateFilterMode: (FilterMode) -> Unit,
    private val onUpdateSortMode: (SortMode) -> Unit
) : SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {
    /**
     * The listener covers writes from any source, including this class's own setters, so every
     * saved mode is also delivered back through the callbacks.
     */
    init {
        PreferenceManager.getDefaultSharedPreferences(get<Context>())
            .registerOnSharedPreferenceChangeListener(
                this
            )
    }

    private val filterPreferenceKey: String
    private val sortByPreferenceKey: String
    private val sortDirectionKey: String

    init {
        filterPreferenceKey = "$preferencePrefix.filter_key"
        sortByPreferenceKey = "$preferencePrefix.sort_by_key"
        sortDirectionKey = "$preferencePrefix.sort_direction"
    }

    fun getFilterMode(): FilterMode {

        val preferences = PreferenceManager.getDefaultSharedPreferences(get<Context>())

        // The stored ordinal indexes values(). With nothing stored, getInt returns ALL's ordinal
        // and the lookup returns ALL.
        return FilterMode.values()[preferences.getInt(filterPreferenceKey, FilterMode.ALL.ordinal)]
    }

    fun setFilterMode(value: FilterMode) {
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(get<Context>())
                .edit()

        preferences.putInt(filterPreferenceKey, value.ordinal)

        preferences.apply()
    }

    fun getSortMode(): SortMode {

        val preferences = PreferenceManager.getDefaultSharedPreferences(get<Context>())

        // Each key falls back on its own, so a stored sort field with no stored direction still
        // gives ASCEND.
        return SortModeImpl(
            SortBy.values()[preferences.getInt(sortByPreferenceKey, SortBy.TITLE.ordinal)],
            SortDirection.values()[preferences.getInt(sortDirectionKey, SortDirection.ASCEND.ordinal)]
        )
    }

    /**
     * Both keys are written in one editor. apply updates memory at once and writes to disk in the
     * background.
     */
    fun setSortMode(value: SortMode) {
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(get<Context>())
                .edit()

        preferences.putInt(sortByPreferenceKey, value.sortBy.ordinal)
        preferences.putInt(sortDirectionKey, value.direction.ordinal)

        preferences.apply()
    }

    /**
     * Any change to either sort key reads both keys again, so one setSortMode call can reach
     * onUpdateSortMode once for each key that changed.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == filterPreferenceKey) {
            onUpdateFilterMode(getFilterMode())
        }
        else if (key == sortByPreferenceKey || key == sortDirectionKey) {
            onUpdateSortMode(getSortMode())
        }
    }
}
