/*
 * Typed key-value store contract in which each preference enum fixes one value type: a set of
 * GenreId, a Boolean or a Background. Every type gets the same has, get and set calls plus a
 * LiveData observer. The overloads resolve on the enum's type, so the compiler rejects a key
 * paired with the wrong value type.
 */
package com.prirador.domain.usecases

import androidx.lifecycle.LiveData
import com.prirador.domain.entities.appsettings.Background
import com.prirador.domain.entities.ids.GenreId

interface PersistantStoreUseCases {
    enum class GenreSetPreference {
        BROWSER_SELECTED_GENRES
    }

    enum class BooleanPreference {
        HAS_SHOW_PRESET_HELP,
        SHOW_FAVOURITES_SOURCE,
        BROWSER_IS_GRID,
        SHOW_FIRMWARE_UPDATE_AVAILABLE,
        FIRMWARE_SUPPORTS_OAUTH,
        STAY_CONNECTED,
        TAP_TRACK_FOR_OPTIONS
    }

    enum class BackgroundPreference {
        BACKGROUND
    }

    /**
     * has reports whether a value is stored, separately from what get returns.
     */
    fun has(preference: GenreSetPreference): Boolean

    fun get(preference: GenreSetPreference): Set<GenreId>

    fun set(preference: GenreSetPreference, value: Set<GenreId>)

    fun has(preference: BooleanPreference): Boolean

    fun get(preference: BooleanPreference): Boolean

    fun set(preference: BooleanPreference, value: Boolean)

    fun has(preference: BackgroundPreference): Boolean

    fun get(preference: BackgroundPreference): Background

    fun set(preference: BackgroundPreference, value: Background)

    /**
     * There is one observe overload per enum, and each matches get's return type, so a key's read
     * type and observed type always agree.
     */
    fun observePreference(preference: BooleanPreference): LiveData<Boolean>

    fun observePreference(preference: GenreSetPreference): LiveData<Set<GenreId>>

    fun observePreference(preference: BackgroundPreference): LiveData<Background>
}
