/*
 * Maps typed preference enums onto string keys in the shared CommonPrefs store and exposes them as
 * readable, writable and observable values. Booleans are stored directly, Background as its enum
 * ordinal and genre sets as JSON through GenreIdAdapter. When the store reports a change, the key
 * is matched back to an enum constant and its value is re-read. That pair is pushed into one of
 * three shared LiveData streams, which every observePreference result filters by its own constant.
 */
package com.ralbenor.nstream.repository.implementations

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.prirador.domain.entities.appsettings.Background
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.usecases.PersistantStoreUseCases
import com.prirador.domain.usecases.PersistantStoreUseCases.BackgroundPreference
import com.prirador.domain.usecases.PersistantStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistantStoreUseCases.GenreSetPreference
import com.ralbenor.CommonPrefs
import com.ralbenor.audiometadata.GenreIdAdapter

class PersistantStoreUseCasesImpl : PersistantStoreUseCases, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shared change streams, one per value type; each carries the changed constant with its
     * freshly read value, and observers drop pairs for other constants.
     */
    private val booleanPreferenceUpdated = MutableLiveData<Pair<BooleanPreference, Boolean>>()
    private val backgroundPreferencesUpdated = MutableLiveData<Pair<BackgroundPreference, Background>>()
    private val genreSetPreferenceUpdated = MutableLiveData<Pair<GenreSetPreference, Set<GenreId>>>()

    /**
     * Registering here means store changes reach the three streams from construction onward.
     */
    init {
        CommonPrefs.getPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Seeds the result with the stored value synchronously, so assigning value must happen on the
     * main thread. Later changes arrive through postValue, asynchronously on the main thread, and
     * only while the returned LiveData is active. The stream's latest pair may belong to another
     * constant, which the equality check discards.
     */
    override fun observePreference(preference: BooleanPreference): LiveData<Boolean> {
        val data = MediatorLiveData<Boolean>()
        data.value = get(preference)
        data.addSource(booleanPreferenceUpdated) {
            if (it.first == preference) {
                data.postValue(it.second)
            }
        }
        return data
    }

    /**
     * Same pattern as the boolean overload, over the background stream.
     */
    override fun observePreference(preference: BackgroundPreference): LiveData<Background> {
        val data = MediatorLiveData<Background>()
        data.value = get(preference)
        data.addSource(backgroundPreferencesUpdated) {
            if (it.first == preference) {
                data.postValue(it.second)
            }
        }
        return data
    }

    override fun observePreference(preference: GenreSetPreference): LiveData<Set<GenreId>> {
        val data = MediatorLiveData<Set<GenreId>>()
        data.value = get(preference)
        data.addSource(genreSetPreferenceUpdated) {
            if (it.first == preference) {
                data.postValue(it.second)
            }
        }
        return data
    }

    /**
     * True only when the key is actually stored; get still returns the default when this is false.
     */
    override fun has(preference: BooleanPreference): Boolean {
        return CommonPrefs.contains(preference.stringForPreference())
    }

    override fun get(preference: BooleanPreference): Boolean {
        return CommonPrefs.getPreference(
            preference.stringForPreference(),
            preference.defaultPreference())
    }

    override fun set(preference: BooleanPreference, value: Boolean) {
        CommonPrefs.setPreference(
            preference.stringForPreference(),
            value
        )
    }

    override fun has(preference: BackgroundPreference): Boolean {
        return CommonPrefs.contains(preference.stringForPreference())
    }

    /**
     * Stored as an int ordinal, so reordering or inserting Background constants changes which
     * value existing stored ints map to. A missing key reads the default's ordinal, which indexes
     * straight back to the default.
     */
    override fun get(preference: BackgroundPreference): Background {
        val index = CommonPrefs.getPreference(
            preference.stringForPreference(),
            preference.defaultPreference().ordinal
        )
        return Background.values()[index]
    }

    override fun set(preference: BackgroundPreference, value: Background) {
        CommonPrefs.setPreference(
            preference.stringForPreference(),
            value.ordinal
        )
    }

    override fun has(preference: GenreSetPreference): Boolean {
        return CommonPrefs.contains(preference.stringForPreference())
    }

    /**
     * A missing key reads as blank and yields the default set. A stored string that GenreIdAdapter
     * turns into null also falls back to the default, so the result is never null.
     */
    override fun get(preference: GenreSetPreference): Set<GenreId> {
        val string = CommonPrefs.getPreference(
            preference.stringForPreference(),
            ""
        )
        return if (string.isBlank()) {
            preference.defaultPreference()
        } else {
            GenreIdAdapter.fromSet(string) ?: preference.defaultPreference()
        }
    }

    /**
     * Writes the set as JSON text, the format get later hands to GenreIdAdapter.fromSet.
     */
    override fun set(preference: GenreSetPreference, value: Set<GenreId>) {
        CommonPrefs.setPreference(
            preference.stringForPreference(),
            GenreIdAdapter.toJson(value)
        )
    }

    /**
     * Each branch re-reads the value through get instead of using the listener's arguments, so
     * observers receive what is stored under the key at that moment.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key names no preference, so nothing is published.
        if (key == null) return
        // Lookups run in order: boolean, then genre set, then background. publish returns Unit,
        // which is non-null, so a later lookup runs only when the earlier one found no match. Keys
        // must therefore be unique across the three enums.
        findPreferenceForString(key)?.let {
            booleanPreferenceUpdated.publish(Pair(it, get(it)))
        } ?: findPreferenceForGenreSet(key)?.let {
            genreSetPreferenceUpdated.publish(Pair(it, get(it)))
        } ?: findPreferenceForBackground(key)?.let {
            backgroundPreferencesUpdated.publish(Pair(it, get(it)))
        }
    }

    /**
     * Linear scan over every constant comparing storage keys; null means the key belongs to none
     * of them.
     */
    private fun findPreferenceForString(key: String): BooleanPreference? {
        return BooleanPreference.values().find { it.stringForPreference() == key }
    }

    private fun findPreferenceForGenreSet(key: String): GenreSetPreference? {
        return GenreSetPreference.values().find { it.stringForPreference() == key }
    }

    private fun findPreferenceForBackground(key: String): BackgroundPreference? {
        return BackgroundPreference.values().find { it.stringForPreference() == key }
    }

}

/**
 * Some storage keys differ from the constant names, such as HAS_SHOW_PRESET_HELP using a PRESETS
 * key. Changing any string leaves values stored under the old key unread.
 */
private fun BooleanPreference.stringForPreference() : String {
    return when (this) {
        BooleanPreference.HAS_SHOW_PRESET_HELP -> "HAS_SHOW_PRESETS_HELP"
        BooleanPreference.SHOW_FAVOURITES_SOURCE -> "SHOW_FAVOURITES_SOURCE"
        BooleanPreference.BROWSER_IS_GRID -> "BROWSER_IS_GRID_VIEW"
        BooleanPreference.SHOW_FIRMWARE_UPDATE_AVAILABLE -> "pref_other__show_firmware_update_available"
        BooleanPreference.FIRMWARE_SUPPORTS_OAUTH -> "pref_other__firmware_supports_oauth"
        BooleanPreference.STAY_CONNECTED -> "pref_other__stay_connected"
        BooleanPreference.TAP_TRACK_FOR_OPTIONS -> "pref_input_setup__upnp_tap_track_options"
    }
}

/**
 * Defaults returned by get, and so used to seed observers, when the key is absent.
 */
private fun BooleanPreference.defaultPreference(): Boolean {
    return when (this) {
        BooleanPreference.HAS_SHOW_PRESET_HELP -> false
        BooleanPreference.SHOW_FAVOURITES_SOURCE -> true
        BooleanPreference.BROWSER_IS_GRID -> true
        BooleanPreference.SHOW_FIRMWARE_UPDATE_AVAILABLE -> false
        BooleanPreference.FIRMWARE_SUPPORTS_OAUTH -> false
        BooleanPreference.STAY_CONNECTED -> false
        BooleanPreference.TAP_TRACK_FOR_OPTIONS -> false
    }
}

/**
 * Sole background key; its value is stored as an ordinal.
 */
private fun BackgroundPreference.stringForPreference() : String {
    return when (this) {
        BackgroundPreference.BACKGROUND -> "pref_styles__theme"
    }
}

private fun BackgroundPreference.defaultPreference(): Background {
    return when (this) {
        BackgroundPreference.BACKGROUND -> Background.NONE
    }
}

/**
 * Key for the JSON-encoded genre set, whose default is an empty set.
 */
private fun GenreSetPreference.stringForPreference(): String {
    return when (this) {
        GenreSetPreference.BROWSER_SELECTED_GENRES -> "BROWSER_SELECTED_GENRES"
    }
}

private fun GenreSetPreference.defaultPreference(): Set<GenreId> {
    return when (this) {
        GenreSetPreference.BROWSER_SELECTED_GENRES -> setOf()
    }
}
