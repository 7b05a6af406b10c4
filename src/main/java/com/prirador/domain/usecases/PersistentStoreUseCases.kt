/*
 * Declares a typed key-value preference store. Each nested enum names a group of keys, and get,
 * set, remove, has and observePreference are overloaded on those enum types. The enum type of a
 * key therefore fixes its value type at compile time. observePreference returns Android LiveData
 * rather than a direct value.
 */
package com.prirador.domain.usecases

import androidx.lifecycle.LiveData

import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.entities.appsettings.AppChoice
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.prirador.domain.entities.appsettings.TidalBrowserSort
import com.prirador.domain.entities.ids.GenreId

interface PersistentStoreUseCases {
    /**
     * Every get overload has a non-null return type, so reading a key that was never stored never
     * returns null.
     */
    fun get(preference: PersistentStoreUseCases.StringPreference): String
    /**
     * Telling an unset key from a stored one needs has.
     */
    fun get(preference: PersistentStoreUseCases.StringListPreference): List<String>
    /**
     * The returned Boolean or Int carries no unset marker; for example, only
     * has(BooleanPreference.FIRST_LAUNCH) shows whether FIRST_LAUNCH was ever written.
     */
    fun get(preference: PersistentStoreUseCases.BooleanPreference): Boolean
    fun get(preference: PersistentStoreUseCases.IntPreference): Int
    fun get(preference: PersistentStoreUseCases.GenreSetPreference): Set<GenreId>
    fun get(preference: PersistentStoreUseCases.BrowserSortOrderPreference): BrowserSort
    fun get(preference: PersistentStoreUseCases.TidalBrowserSortOrderPreference): TidalBrowserSort
    fun get(preference: PersistentStoreUseCases.BrowserViewSizePreference): BrowserViewSize
    fun get(preference: PersistentStoreUseCases.AppAppearancePreference): AppAppearance
    fun get(preference: PersistentStoreUseCases.AppChoicePreference): AppChoice

    /**
     * Overload resolution ties each key to its value type, so
     * set(BrowserSortOrderPreference.BROWSER_SORT_ORDER_ALBUMS, x) only compiles when x is a
     * BrowserSort.
     */
    fun set(preference: PersistentStoreUseCases.StringPreference, value: String)
    /**
     * This is the only set overload whose value may be null; remove is the dedicated call for
     * deleting a key in any group.
     */
    fun set(preference: PersistentStoreUseCases.StringListPreference, value: List<String>?)
    fun set(preference: PersistentStoreUseCases.BooleanPreference, value: Boolean)
    fun set(preference: PersistentStoreUseCases.IntPreference, value: Int)
    fun set(preference: PersistentStoreUseCases.GenreSetPreference, value: Set<GenreId>)
    fun set(preference: PersistentStoreUseCases.BrowserSortOrderPreference, value: BrowserSort)
    fun set(preference: PersistentStoreUseCases.TidalBrowserSortOrderPreference, value: TidalBrowserSort)
    fun set(preference: PersistentStoreUseCases.BrowserViewSizePreference, value: BrowserViewSize)
    fun set(preference: PersistentStoreUseCases.AppAppearancePreference, value: AppAppearance)
    fun set(preference: PersistentStoreUseCases.AppChoicePreference, value: AppChoice)

    /**
     * remove has an overload for every key group, so any single stored value can be cleared
     * without touching the others.
     */
    fun remove(preference: PersistentStoreUseCases.StringPreference)
    fun remove(preference: PersistentStoreUseCases.StringListPreference)
    fun remove(preference: PersistentStoreUseCases.BooleanPreference)
    fun remove(preference: PersistentStoreUseCases.IntPreference)
    fun remove(preference: PersistentStoreUseCases.GenreSetPreference)
    fun remove(preference: PersistentStoreUseCases.BrowserSortOrderPreference)
    fun remove(preference: PersistentStoreUseCases.TidalBrowserSortOrderPreference)
    fun remove(preference: PersistentStoreUseCases.BrowserViewSizePreference)
    fun remove(preference: PersistentStoreUseCases.AppAppearancePreference)
    fun remove(preference: PersistentStoreUseCases.AppChoicePreference)

    /**
     * has takes only the key, so checking presence needs neither a value type nor a default.
     */
    fun has(preference: PersistentStoreUseCases.StringPreference): Boolean
    fun has(preference: PersistentStoreUseCases.StringListPreference): Boolean
    fun has(preference: PersistentStoreUseCases.BooleanPreference): Boolean
    fun has(preference: PersistentStoreUseCases.IntPreference): Boolean
    fun has(preference: PersistentStoreUseCases.GenreSetPreference): Boolean
    fun has(preference: PersistentStoreUseCases.BrowserSortOrderPreference): Boolean
    fun has(preference: PersistentStoreUseCases.TidalBrowserSortOrderPreference): Boolean
    fun has(preference: PersistentStoreUseCases.BrowserViewSizePreference): Boolean
    fun has(preference: PersistentStoreUseCases.AppAppearancePreference): Boolean
    fun has(preference: PersistentStoreUseCases.AppChoicePreference): Boolean

    /**
     * Only the StringPreference overload has a non-null element type; every other overload emits
     * nullable values, for example LiveData<Boolean?> for a BooleanPreference key.
     */
    fun observePreference(preference: PersistentStoreUseCases.StringPreference): LiveData<String>
    fun observePreference(preference: PersistentStoreUseCases.StringListPreference): LiveData<List<String>?>
    fun observePreference(preference: PersistentStoreUseCases.BooleanPreference): LiveData<Boolean?>
    fun observePreference(preference: PersistentStoreUseCases.IntPreference): LiveData<Int?>
    fun observePreference(preference: PersistentStoreUseCases.GenreSetPreference): LiveData<Set<GenreId>?>
    fun observePreference(preference: PersistentStoreUseCases.BrowserSortOrderPreference): LiveData<BrowserSort?>
    fun observePreference(preference: PersistentStoreUseCases.TidalBrowserSortOrderPreference): LiveData<TidalBrowserSort?>
    fun observePreference(preference: PersistentStoreUseCases.BrowserViewSizePreference): LiveData<BrowserViewSize?>
    fun observePreference(preference: PersistentStoreUseCases.AppChoicePreference): LiveData<AppChoice?>

    /** String preferences */
    enum class StringPreference {
        // String keys are read and written through the StringPreference overloads.
        SENTRY_USER_ID,
        SELECTED_HEADPHONE,
        SELECTED_PRODUCT,
        UPNP_HISTORY,
        MARKETING_TEST_URL,
        MARKETING_ID_PREVIOUS
    }

    /** List of String preferences */
    enum class StringListPreference {
        /**
         * These keys hold List<String> values, which are written through the set overload that
         * accepts null.
         */
        MARKETING_IDS_SHOWN,
        VTUNER_WARNING_MESSAGE_SHOWN
    }

    /** Boolean preferences */
    enum class BooleanPreference {
        HAS_ACCEPTED_PRIVACY_POLICY,
        HAS_SHOW_PRESET_HELP,
        SHOW_FAVOURITES_SOURCE,
        /**
         * BROWSER_IS_GRID is a Boolean key, separate from the keys in BrowserViewSizePreference,
         * which hold BrowserViewSize values.
         */
        BROWSER_IS_GRID,
        /**
         * BROWSER_SORT_ALPHABETICAL is a plain Boolean key, separate from the typed sort orders
         * held under BrowserSortOrderPreference and TidalBrowserSortOrderPreference.
         */
        BROWSER_SORT_ALPHABETICAL,
        SHOW_FIRMWARE_UPDATE_AVAILABLE,
        FIRMWARE_SUPPORTS_OAUTH,
        STAY_CONNECTED,
        TAP_TRACK_FOR_OPTIONS,
        USE_HARDWARE_VOLUME_BUTTONS,
        USE_VOLUME_BUTTONS_NOT_SLIDER,
        ALWAYS_SHOW_VOL_CONTROLS,
        HAS_SHOWN_APP_ANALYTICS_OPTION,
        HAS_ALLOWED_APP_ANALYTICS,
        IGNORE_SYSTEM_FONT_SIZE,
        ENABLE_STYLE_SWITCHING,
        NAIMCERT_SETTINGS_FOUND,
        HAS_CONNECTED,
        FIRST_LAUNCH,
        HAS_SHOWN_NAIM_STING,
        HAS_SHOWN_FOCAL_STING,
        MARKETING_ID_FIRST_TIME
    }

    /** Int preferences */
    enum class IntPreference {
        /**
         * This Int key sits beside the Boolean HAS_ACCEPTED_PRIVACY_POLICY, so a version number
         * can be stored apart from the yes/no flag.
         */
        HAS_ACCEPTED_PRIVACY_POLICY_VERSION
    }

    /** Genre list preferences */
    enum class GenreSetPreference {
        /**
         * The value is a Set, so a stored selection cannot hold the same GenreId twice.
         */
        BROWSER_SELECTED_GENRES
    }

    /** Browser preferences */
    enum class BrowserSortOrderPreference {
        /**
         * Albums and artists have separate keys, so get(BROWSER_SORT_ORDER_ALBUMS) and
         * get(BROWSER_SORT_ORDER_ARTISTS) may return different BrowserSort values.
         */
        BROWSER_SORT_ORDER_ALBUMS,
        BROWSER_SORT_ORDER_ARTISTS
    }

    /**
     * These keys carry TidalBrowserSort values rather than BrowserSort, with one key each for
     * playlists, albums, tracks and artists.
     */
    enum class TidalBrowserSortOrderPreference {
        TIDAL_BROWSER_SORT_ORDER_PLAYLISTS,
        TIDAL_BROWSER_SORT_ORDER_ALBUMS,
        TIDAL_BROWSER_SORT_ORDER_TRACKS,
        TIDAL_BROWSER_SORT_ORDER_ARTISTS
    }

    /**
     * The grid and list views each have their own BrowserViewSize key, so setting one does not
     * overwrite the other.
     */
    enum class BrowserViewSizePreference {
        BROWSER_VIEW_SIZE_GRID,
        BROWSER_VIEW_SIZE_LIST
    }

    /** App appearance preferences */
    enum class AppAppearancePreference {
        /**
         * This is a single-key group: APP_APPEARANCE holds an AppAppearance, just as APP_ENTRANCE
         * below holds an AppChoice.
         */
        APP_APPEARANCE
    }
    /** App choice preferences */
    enum class AppChoicePreference {
        APP_ENTRANCE
    }
}
