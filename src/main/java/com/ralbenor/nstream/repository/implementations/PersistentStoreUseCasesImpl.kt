/*
 * Keeps typed app settings in the shared preferences through CommonPrefs and turns changes to them
 * into LiveData updates. For each preference type, has, get, set and remove map the enum constant
 * to a storage key with the companion's stringForPreference. get falls back to
 * defaultPreferenceFor when nothing usable is stored, and values are kept as booleans, ints,
 * strings, string lists, enum ordinals or JSON text. The instance registers itself as a change
 * listener when built; onSharedPreferenceChanged resolves the changed key back to a preference,
 * rereads the decoded value, logs it and publishes the pair on the stream of that type.
 * observePreference returns a new MediatorLiveData on each call; it starts with the current value
 * and keeps only the pairs for its own preference.
 */
package com.ralbenor.nstream.repository.implementations

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.entities.appsettings.AppChoice
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.prirador.domain.entities.appsettings.TidalBrowserSort
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.AppAppearancePreference
import com.prirador.domain.usecases.PersistentStoreUseCases.AppChoicePreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BrowserSortOrderPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BrowserViewSizePreference
import com.prirador.domain.usecases.PersistentStoreUseCases.GenreSetPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.IntPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.StringListPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.StringPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.TidalBrowserSortOrderPreference
import com.ralbenor.CommonPrefs
import com.ralbenor.audiometadata.GenreIdAdapter
import com.ralbenor.nstream.AppPrefs
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Stores app preferences in the shared preferences and publishes changes to them as LiveData.
 */
class PersistentStoreUseCasesImpl : PersistentStoreUseCases, SharedPreferences.OnSharedPreferenceChangeListener,
    KoinComponent {
    /**
     * Resolved lazily from Koin on first use, and the only use is the logging in
     * onSharedPreferenceChanged.
     */
    private val inAppLogger: InAppLogger by inject()

    /**
     * Each stream carries the preference together with its new value. publish sets each pair on
     * the main thread, so every change of a preference of the same type is delivered.
     */
    private val booleanPreferenceUpdated = MutableLiveData<Pair<BooleanPreference, Boolean>>()
    /**
     * Like the boolean stream above, each of these holds the latest pair for its whole preference
     * type. When a mediator starts watching one, it is first handed the last pair of any
     * preference of that type, which is why every observePreference checks the pair's first
     * element.
     */
    private val intPreferenceUpdated = MutableLiveData<Pair<IntPreference, Int>>()
    private val stringPreferenceUpdated = MutableLiveData<Pair<StringPreference, String>>()
    private val stringListPreferenceUpdated =
        MutableLiveData<Pair<StringListPreference, List<String>>>()
    private val genreSetPreferenceUpdated =
        MutableLiveData<Pair<GenreSetPreference, Set<GenreId>>>()
    private val appChoicePreferenceUpdated =
        MutableLiveData<Pair<AppChoicePreference, AppChoice>>()
    private val browserViewSizePreferenceUpdated =
        MutableLiveData<Pair<BrowserViewSizePreference, BrowserViewSize>>()
    private val browserSortOrderPreferenceUpdated =
        MutableLiveData<Pair<BrowserSortOrderPreference, BrowserSort>>()
    private val tidalBrowserSortOrderPreferenceUpdated =
        MutableLiveData<Pair<TidalBrowserSortOrderPreference, TidalBrowserSort>>()

    /**
     * Each call builds a new MediatorLiveData, so two observers of the same preference get
     * separate objects. The initial value comes from get, so an observer sees the stored value or
     * the default before any change. Assigning value directly needs the main thread, so this must
     * be called there. Through addSource, the mediator watches booleanPreferenceUpdated only while
     * it has active observers, and the check on pair.first drops updates of other boolean
     * preferences that share the stream.
     */
    override fun observePreference(preference: BooleanPreference): LiveData<Boolean?> {
        val data: MediatorLiveData<Boolean?> = MediatorLiveData<Boolean?>().apply {
            this.value = get(preference)
        }
        data.addSource(booleanPreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }
        }
        return data
    }

    /**
     * Same pattern as the boolean overload. The int stream carries only
     * HAS_ACCEPTED_PRIVACY_POLICY_VERSION, since the exhaustive when in the companion has that one
     * constant, but the filter keeps the method correct if constants are added.
     */
    override fun observePreference(preference: IntPreference): LiveData<Int?> {
        val data: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
            this.value = get(preference)
        }


        data.addSource(intPreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }

        }
        return data
    }

    /**
     * Same pattern, but the LiveData type is non-null because get is declared to return String.
     */
    override fun observePreference(preference: StringPreference): LiveData<String> {
        val data: MediatorLiveData<String> = MediatorLiveData<String>().apply {
            this.value = get(preference)
        }

        data.addSource(stringPreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }

        }
        return data
    }

    /**
     * Starts with the stored list or the empty default list, and later receives the list as reread
     * by get after each write.
     */
    override fun observePreference(preference: StringListPreference): LiveData<List<String>?> {
        val data: MediatorLiveData<List<String>?> = MediatorLiveData<List<String>?>().apply {
            this.value = get(preference)
        }

        data.addSource(stringListPreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }
        }
        return data
    }

    /**
     * Both the initial and the updated sets come from get, so a blank or unparsable stored value
     * reaches observers as the empty set rather than as an error.
     */
    override fun observePreference(preference: GenreSetPreference): LiveData<Set<GenreId>?> {
        val data = MediatorLiveData<Set<GenreId>?>().apply {
            this.value = get(preference)
        }

        data.addSource(genreSetPreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }
        }
        return data
    }

    /**
     * Both the initial and the updated values are decoded from the stored ordinal by get, so
     * observers only ever see AppChoice constants.
     */
    override fun observePreference(preference: AppChoicePreference): LiveData<AppChoice?> {
        val data = MediatorLiveData<AppChoice?>().apply {
            this.value = get(preference)
        }
        data.addSource(appChoicePreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }

        }
        return data
    }

    /**
     * The grid and list sizes share one stream, so the filter on pair.first keeps a grid observer
     * from receiving list size changes.
     */
    override fun observePreference(preference: BrowserViewSizePreference): LiveData<BrowserViewSize?> {
        val data = MediatorLiveData<BrowserViewSize?>().apply {
            this.value = get(preference)
        }
        data.addSource(browserViewSizePreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }

        }
        return data
    }

    /**
     * The album and artist sort orders share browserSortOrderPreferenceUpdated, and each observer
     * keeps only the pairs of its own constant.
     */
    override fun observePreference(preference: BrowserSortOrderPreference): LiveData<BrowserSort?> {
        val data = MediatorLiveData<BrowserSort?>().apply {
            this.value = get(preference)
        }
        data.addSource(browserSortOrderPreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }
        }
        return data
    }

    /**
     * Four sort preferences share tidalBrowserSortOrderPreferenceUpdated. Values reach observers
     * already decoded from JSON, or as the per-preference default when decoding fails.
     */
    override fun observePreference(preference: TidalBrowserSortOrderPreference): LiveData<TidalBrowserSort?> {
        val data = MediatorLiveData<TidalBrowserSort?>().apply {
            this.value = get(preference)
        }

        data.addSource(tidalBrowserSortOrderPreferenceUpdated) { pair ->
            if (pair.first == preference) {
                data.postValue(pair.second)
            }
        }
        return data
    }

    /**
     * True whenever a value is stored under the mapped key, even one equal to the default; remove
     * makes it false again.
     */
    override fun has(preference: BooleanPreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Most flags are read directly with their default. The alphabetical flag is compared as an int
     * instead: with nothing stored, the default None.ordinal 0 is read, and since 0 is not 1 the
     * result is false. After set with true, the stored 1 equals Alphabetical.ordinal and the
     * result is true.
     */
    override fun get(preference: BooleanPreference): Boolean {
        // The alphabetical sort flag is stored as a SortOrder ordinal
        return if (preference == BooleanPreference.BROWSER_SORT_ALPHABETICAL) {
            CommonPrefs.getPreference(
                stringForPreference(preference),
                SortOrder.None.ordinal
            ) == SortOrder.Alphabetical.ordinal
        } else {
            CommonPrefs.getPreference(
                stringForPreference(preference), defaultPreferenceFor(preference)
            )
        }
    }

    /**
     * Mirrors get. For the alphabetical flag, true writes Alphabetical.ordinal 1 and false writes
     * None.ordinal 0 under the same key, so the stored value stays an int; every other flag is
     * written as a boolean.
     */
    override fun set(preference: BooleanPreference, value: Boolean) {
        if (preference == BooleanPreference.BROWSER_SORT_ALPHABETICAL) {
            val order = if (value) SortOrder.Alphabetical else SortOrder.None
            CommonPrefs.setPreference(stringForPreference(preference), order.ordinal)
        } else {
            CommonPrefs.setPreference(stringForPreference(preference), value)
        }
    }

    /**
     * After removal, get falls back to defaultPreferenceFor; for the alphabetical flag that means
     * false, because the absent int reads as None.ordinal.
     */
    override fun remove(preference: BooleanPreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: IntPreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Reads the stored int, or 0 when the key is absent, as defaultPreferenceFor gives.
     */
    override fun get(preference: IntPreference): Int {
        return CommonPrefs.getPreference(
            stringForPreference(preference),
            defaultPreferenceFor(preference)
        )
    }

    override fun set(preference: IntPreference, value: Int) {
        CommonPrefs.setPreference(stringForPreference(preference), value)
    }

    override fun remove(preference: IntPreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: StringPreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    override fun get(preference: StringPreference): String {
        return CommonPrefs.getPreference(
            stringForPreference(preference),
            defaultPreferenceFor(preference)
        )
    }

    override fun set(preference: StringPreference, value: String) {
        CommonPrefs.setPreference(stringForPreference(preference), value)
    }

    override fun remove(preference: StringPreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: StringListPreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    override fun get(preference: StringListPreference): List<String> {
        return CommonPrefs.getPreference(
            stringForPreference(preference),
            defaultPreferenceFor(preference)
        )
    }

    override fun set(preference: StringListPreference, value: List<String>?) {
        CommonPrefs.setPreference(stringForPreference(preference), value)
    }

    override fun remove(preference: StringListPreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: GenreSetPreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Stored as one JSON string. The read uses an empty-string default, so an absent key and a
     * blank value both take the first branch and return the empty set. Otherwise
     * GenreIdAdapter.fromSet parses the text, and a null result from it also falls back to the
     * empty set.
     */
    override fun get(preference: GenreSetPreference): Set<GenreId> {
        val jsonString = CommonPrefs.getPreference(stringForPreference(preference), "")
        return if (jsonString!!.isBlank()) {
            defaultPreferenceFor(preference)
        } else {
            GenreIdAdapter.fromSet(jsonString) ?: defaultPreferenceFor(preference)
        }
    }

    /**
     * Written with GenreIdAdapter.toJson so that get can read it back with fromSet; the two must
     * keep the same format.
     */
    override fun set(preference: GenreSetPreference, value: Set<GenreId>) {
        val jsonString = GenreIdAdapter.toJson(value)
        CommonPrefs.setPreference(stringForPreference(preference), jsonString)
    }

    override fun remove(preference: GenreSetPreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: AppChoicePreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Stored as the enum ordinal. With nothing stored, NONE's ordinal is read and mapped back to
     * NONE. The stored number must be a valid index into AppChoice.values(), so reordering or
     * removing AppChoice constants changes what existing stored numbers mean.
     */
    override fun get(preference: AppChoicePreference): AppChoice {
        val choice = CommonPrefs.getPreference(
            stringForPreference(preference),
            defaultPreferenceFor(preference).ordinal
        )
        return AppChoice.values()[choice]
    }

    override fun set(preference: AppChoicePreference, value: AppChoice) {
        CommonPrefs.setPreference(stringForPreference(preference), value.ordinal)
    }

    override fun remove(preference: AppChoicePreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: AppAppearancePreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Same ordinal scheme as AppChoice, defaulting to Automatic; the stored number is indexed
     * straight into AppAppearance.values().
     */
    override fun get(preference: AppAppearancePreference): AppAppearance {
        val choice = CommonPrefs.getPreference(
            stringForPreference(preference),
            defaultPreferenceFor(preference).ordinal
        )
        return AppAppearance.values()[choice]
    }

    override fun set(preference: AppAppearancePreference, value: AppAppearance) {
        CommonPrefs.setPreference(stringForPreference(preference), value.ordinal)
    }

    override fun remove(preference: AppAppearancePreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: BrowserViewSizePreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Grid defaults to MEDIUM and list to SMALL. Either way the int read is used as an index into
     * BrowserViewSize.values(), so the enum's constant order fixes the meaning of stored values.
     */
    override fun get(preference: BrowserViewSizePreference): BrowserViewSize {
        val sizeIndex = CommonPrefs.getPreference(
            stringForPreference(preference),
            defaultPreferenceFor(preference).ordinal
        )
        return BrowserViewSize.values()[sizeIndex]
    }

    override fun set(preference: BrowserViewSizePreference, value: BrowserViewSize) {
        CommonPrefs.setPreference(stringForPreference(preference), value.ordinal)
    }

    override fun remove(preference: BrowserViewSizePreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: BrowserSortOrderPreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Album and artist sorts both default to NameAscending and are stored as BrowserSort ordinals.
     */
    override fun get(preference: BrowserSortOrderPreference): BrowserSort {
        val sortIndex = CommonPrefs.getPreference(
            stringForPreference(preference),
            defaultPreferenceFor(preference).ordinal
        )
        return BrowserSort.values()[sortIndex]
    }

    override fun set(preference: BrowserSortOrderPreference, value: BrowserSort) {
        CommonPrefs.setPreference(stringForPreference(preference), value.ordinal)
    }

    override fun remove(preference: BrowserSortOrderPreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    override fun has(preference: TidalBrowserSortOrderPreference): Boolean {
        return CommonPrefs.contains(stringForPreference(preference))
    }

    /**
     * Unlike the other enum-like values, this one is stored as kotlinx JSON text. An absent key
     * reads as empty and returns the per-preference default. Text that fails to decode is caught
     * as SerializationException and also gives the default, so a change in the serialized form
     * falls back to defaults instead of throwing.
     */
    override fun get(preference: TidalBrowserSortOrderPreference): TidalBrowserSort {
        val sortIndex = CommonPrefs.getPreference(stringForPreference(preference), "")
        return if (sortIndex!!.isEmpty()) {
            defaultPreferenceFor(preference)
        } else {
            try {
                Json.decodeFromString<TidalBrowserSort>(sortIndex)
            } catch (ex: SerializationException) {
                defaultPreferenceFor(preference)
            }
        }
    }

    /**
     * Encodes with the default Json configuration, which is the same one get decodes with.
     */
    override fun set(preference: TidalBrowserSortOrderPreference, value: TidalBrowserSort) {
        CommonPrefs.setPreference(stringForPreference(preference), Json.encodeToString<TidalBrowserSort>(value))
    }

    override fun remove(preference: TidalBrowserSortOrderPreference) {
        CommonPrefs.removePreference(stringForPreference(preference))
    }

    /**
     * Runs after the property initializers above, so every update stream exists before the first
     * callback. SharedPreferences holds change listeners weakly, so callbacks keep arriving only
     * while this instance stays referenced elsewhere.
     */
    init {
        CommonPrefs.getPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Maps the changed key back to a typed preference and rereads its value through get, so
     * observers receive decoded values and receive defaults after a removal. For example, removing
     * BROWSER_IS_GRID leads here and publishes (BROWSER_IS_GRID, true), true being its default. A
     * key that matches no known preference publishes nothing.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Android passes a null key when the preferences are cleared; no single preference can be
        // resolved then, so nothing is published.
        if (key == null) {
            return
        }
        // Boolean keys are checked first, and the alphabetical sort key is found here too, so its
        // stored int is published as the Boolean that get derives. get is called twice, once for
        // the log line and once for the pair.
        findPreferenceForBoolean(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            // publish sets the value at once when this runs on the main thread, and otherwise
            // posts it there.
            booleanPreferenceUpdated.publish(Pair(preference, get(preference)))
            // Returning here skips the lookups for the remaining types.
            return
        }
        findPreferenceForInt(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            intPreferenceUpdated.publish(Pair(preference, get(preference)))
            return
        }

        findPreferenceForString(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            stringPreferenceUpdated.publish(Pair(preference, get(preference)))
        }

        findPreferenceForStringList(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            stringListPreferenceUpdated.publish(Pair(preference, get(preference)))
            return
        }

        findPreferenceForGenreSet(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            genreSetPreferenceUpdated.publish(Pair(preference, get(preference)))
            return
        }

        findPreferenceForAppChoice(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            appChoicePreferenceUpdated.publish(Pair(preference, get(preference)))
        }

        findPreferenceForBrowserGridSize(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            browserViewSizePreferenceUpdated.publish(Pair(preference, get(preference)))
        }

        findPreferenceForBrowserSortOrder(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            browserSortOrderPreferenceUpdated.publish(Pair(preference, get(preference)))
        }

        findPreferenceForTidalBrowserSortOrder(key)?.let { preference ->
            inAppLogger.log(
                "PROVISION", "Preference updated: ${preference.name} = ${get(preference)}"
            )
            tidalBrowserSortOrderPreferenceUpdated.publish(Pair(preference, get(preference)))
        }
    }

    /**
     * Scans all constants in a linear search, comparing each mapped key with the changed key, and
     * returns the first match or null. The finders below repeat this with the matching
     * stringForPreference overload.
     */
    private fun findPreferenceForBoolean(key: String): BooleanPreference? {
        for (preference in BooleanPreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    private fun findPreferenceForInt(key: String): IntPreference? {
        for (preference in IntPreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    private fun findPreferenceForString(key: String): StringPreference? {
        for (preference in StringPreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    private fun findPreferenceForStringList(key: String): StringListPreference? {
        for (preference in StringListPreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    private fun findPreferenceForGenreSet(key: String): GenreSetPreference? {
        for (preference in GenreSetPreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    private fun findPreferenceForAppChoice(key: String): AppChoicePreference? {
        for (preference in AppChoicePreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    /**
     * Scans both BrowserViewSizePreference constants, list as well as grid.
     */
    private fun findPreferenceForBrowserGridSize(key: String): BrowserViewSizePreference? {
        for (preference in BrowserViewSizePreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    private fun findPreferenceForBrowserSortOrder(key: String): BrowserSortOrderPreference? {
        for (preference in BrowserSortOrderPreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    private fun findPreferenceForTidalBrowserSortOrder(key: String): TidalBrowserSortOrderPreference? {
        for (preference in TidalBrowserSortOrderPreference.values()) {
            if (stringForPreference(preference) == key) {
                return preference
            }
        }
        return null
    }

    /**
     * Key and default tables for every preference type. No when here has an else branch, so adding
     * a constant to one of the preference enums fails to compile until it gets a key and a
     * default. Changing a key string leaves any value stored under the old key unread.
     */
    companion object {
        /**
         * Used only as the storage key of StringPreference.SELECTED_PRODUCT.
         */
        private const val SELECTED_PRODUCT = "bae56e0e-b7cd-4a0e-be79-311f901330bf"

        /**
         * Two keys are taken from AppPrefs constants rather than literals, so changing those
         * constants also moves where these flags are stored.
         */
        private fun stringForPreference(preference: BooleanPreference): String {
            return when (preference) {
                BooleanPreference.HAS_ACCEPTED_PRIVACY_POLICY -> "pref__has_agreed_privacy_policy"
                BooleanPreference.HAS_SHOW_PRESET_HELP -> "HAS_SHOW_PRESETS_HELP"
                BooleanPreference.SHOW_FAVOURITES_SOURCE -> "SHOW_FAVOURITES_SOURCE"
                BooleanPreference.BROWSER_IS_GRID -> "BROWSER_IS_GRID_VIEW"
                // This key holds an int SortOrder ordinal rather than a boolean; the boolean get
                // and set convert in both directions.
                BooleanPreference.BROWSER_SORT_ALPHABETICAL -> "DataSourceBC.SortOrder"
                BooleanPreference.SHOW_FIRMWARE_UPDATE_AVAILABLE -> "pref_other__show_firmware_update_available"
                BooleanPreference.FIRMWARE_SUPPORTS_OAUTH -> "pref_other__firmware_supports_oauth"
                BooleanPreference.STAY_CONNECTED -> "pref_other__stay_connected"
                BooleanPreference.TAP_TRACK_FOR_OPTIONS -> "pref_input_setup__upnp_tap_track_options"
                BooleanPreference.USE_HARDWARE_VOLUME_BUTTONS -> "pref_other__use_hardware_volume_buttons"
                BooleanPreference.USE_VOLUME_BUTTONS_NOT_SLIDER -> AppPrefs.USE_VOLUME_BUTTONS_NOT_SLIDER
                BooleanPreference.ALWAYS_SHOW_VOL_CONTROLS -> AppPrefs.ALWAYS_SHOW_VOL_CONTROLS
                BooleanPreference.HAS_SHOWN_APP_ANALYTICS_OPTION -> "pref__has_shown_google_analytics_option"
                BooleanPreference.HAS_ALLOWED_APP_ANALYTICS -> "pref_other__allow_app_analytics"
                BooleanPreference.IGNORE_SYSTEM_FONT_SIZE -> "pref_other__ignore_system_font_size"
                BooleanPreference.NAIMCERT_SETTINGS_FOUND -> "NAIMCERT_SETTINGS_FOUND"
                BooleanPreference.ENABLE_STYLE_SWITCHING -> "ENABLE_STYLE_SWITCHING"
                BooleanPreference.HAS_CONNECTED -> "pref_has_connected"
                BooleanPreference.FIRST_LAUNCH -> "FIRST_LAUNCH"
                BooleanPreference.HAS_SHOWN_FOCAL_STING -> "HAS_SHOWN_FOCAL_STING"
                BooleanPreference.HAS_SHOWN_NAIM_STING -> "HAS_SHOWN_NAIM_STING"
                BooleanPreference.MARKETING_ID_FIRST_TIME -> "MARKETING_ID_FIRST_TIME"
            }
        }

        /**
         * These defaults apply only when the key is absent. The alphabetical entry is not reached
         * by get, which uses the SortOrder comparison instead.
         */
        private fun defaultPreferenceFor(preference: BooleanPreference): Boolean {
            return when (preference) {
                BooleanPreference.HAS_ACCEPTED_PRIVACY_POLICY -> false
                BooleanPreference.SHOW_FAVOURITES_SOURCE -> true
                BooleanPreference.BROWSER_IS_GRID -> true
                BooleanPreference.BROWSER_SORT_ALPHABETICAL -> false
                BooleanPreference.SHOW_FIRMWARE_UPDATE_AVAILABLE -> false
                BooleanPreference.FIRMWARE_SUPPORTS_OAUTH -> false
                BooleanPreference.STAY_CONNECTED -> false
                BooleanPreference.TAP_TRACK_FOR_OPTIONS -> false
                BooleanPreference.USE_HARDWARE_VOLUME_BUTTONS -> true
                BooleanPreference.USE_VOLUME_BUTTONS_NOT_SLIDER -> false
                BooleanPreference.ALWAYS_SHOW_VOL_CONTROLS -> true
                BooleanPreference.HAS_SHOWN_APP_ANALYTICS_OPTION -> false
                BooleanPreference.HAS_ALLOWED_APP_ANALYTICS -> false
                BooleanPreference.HAS_SHOW_PRESET_HELP -> false
                BooleanPreference.IGNORE_SYSTEM_FONT_SIZE -> false
                BooleanPreference.NAIMCERT_SETTINGS_FOUND -> false
                BooleanPreference.ENABLE_STYLE_SWITCHING -> false
                BooleanPreference.HAS_CONNECTED -> false
                BooleanPreference.FIRST_LAUNCH -> true
                BooleanPreference.HAS_SHOWN_FOCAL_STING -> false
                BooleanPreference.HAS_SHOWN_NAIM_STING -> false
                BooleanPreference.MARKETING_ID_FIRST_TIME -> true
            }
        }

        /**
         * IntPreference has a single constant, as this exhaustive when with one branch shows.
         */
        private fun stringForPreference(preference: IntPreference): String {
            return when (preference) {
                IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION -> "pref__has_accepted_privacy_policy_version"
            }
        }

        private fun defaultPreferenceFor(preference: IntPreference): Int {
            return when (preference) {
                IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION -> 0
            }
        }

        private fun stringForPreference(preference: StringPreference): String {
            return when (preference) {
                StringPreference.SENTRY_USER_ID -> "SENTRY_USER_ID"
                StringPreference.SELECTED_HEADPHONE -> "SELECTED_HEADPHONE"
                StringPreference.SELECTED_PRODUCT -> SELECTED_PRODUCT
                StringPreference.UPNP_HISTORY -> "pref_internal__upnp_history"
                StringPreference.MARKETING_TEST_URL -> "MARKETING_TEST_URL"
                StringPreference.MARKETING_ID_PREVIOUS -> "MARKETING_ID_PREVIOUS"
            }
        }

        private fun defaultPreferenceFor(preference: StringPreference): String {
            return when (preference) {
                StringPreference.SENTRY_USER_ID -> ""
                StringPreference.SELECTED_HEADPHONE -> ""
                StringPreference.SELECTED_PRODUCT -> ""
                StringPreference.UPNP_HISTORY -> ""
                StringPreference.MARKETING_TEST_URL -> ""
                StringPreference.MARKETING_ID_PREVIOUS -> ""
            }
        }

        private fun stringForPreference(preference: StringListPreference): String {
            return when (preference) {
                StringListPreference.MARKETING_IDS_SHOWN -> "MARKETING_IDS_SHOWN"
                StringListPreference.VTUNER_WARNING_MESSAGE_SHOWN -> "VTUNER_WARNING_MESSAGE_SHOWN"
            }
        }

        private fun defaultPreferenceFor(preference: StringListPreference): List<String> {
            return when (preference) {
                StringListPreference.MARKETING_IDS_SHOWN -> emptyList()
                StringListPreference.VTUNER_WARNING_MESSAGE_SHOWN -> emptyList()
            }
        }

        /**
         * The value under this key is the JSON text written by set, not a native string set.
         */
        private fun stringForPreference(preference: GenreSetPreference): String {
            return when (preference) {
                GenreSetPreference.BROWSER_SELECTED_GENRES -> "BROWSER_SELECTED_GENRES"
            }
        }

        private fun defaultPreferenceFor(preference: GenreSetPreference): Set<GenreId> {
            return when (preference) {
                GenreSetPreference.BROWSER_SELECTED_GENRES -> emptySet()
            }
        }


        private fun stringForPreference(preference: AppChoicePreference): String {
            return when (preference) {
                AppChoicePreference.APP_ENTRANCE -> "APP_CHOICE"
            }
        }

        private fun defaultPreferenceFor(preference: AppChoicePreference): AppChoice {
            return when (preference) {
                AppChoicePreference.APP_ENTRANCE -> AppChoice.NONE
            }
        }

        private fun stringForPreference(preference: AppAppearancePreference): String {
            return when (preference) {
                AppAppearancePreference.APP_APPEARANCE -> "pref_other__app_appearance"
            }
        }

        private fun defaultPreferenceFor(preference: AppAppearancePreference): AppAppearance {
            return when (preference) {
                AppAppearancePreference.APP_APPEARANCE -> AppAppearance.Automatic
            }
        }

        private fun stringForPreference(preference: BrowserViewSizePreference): String {
            return when (preference) {
                BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID -> "BrowserViewController.GridSize"
                BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST -> "BrowserViewController.ListSize"
            }
        }

        private fun defaultPreferenceFor(preference: BrowserViewSizePreference): BrowserViewSize {
            return when (preference) {
                BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID -> BrowserViewSize.MEDIUM
                BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST -> BrowserViewSize.SMALL
            }
        }

        private fun stringForPreference(preference: BrowserSortOrderPreference): String {
            return when (preference) {
                BrowserSortOrderPreference.BROWSER_SORT_ORDER_ALBUMS -> "BROWSER_SORT_ALBUMS"
                BrowserSortOrderPreference.BROWSER_SORT_ORDER_ARTISTS -> "BROWSER_SORT_ARTISTS"
            }
        }

        private fun defaultPreferenceFor(preference: BrowserSortOrderPreference): BrowserSort {
            return when (preference) {
                BrowserSortOrderPreference.BROWSER_SORT_ORDER_ALBUMS -> BrowserSort.NameAscending
                BrowserSortOrderPreference.BROWSER_SORT_ORDER_ARTISTS -> BrowserSort.NameAscending
            }
        }

        /**
         * Each key must stay exactly as written, including the tracks key's different spelling, or
         * previously stored sort choices are no longer found.
         */
        private fun stringForPreference(preference: TidalBrowserSortOrderPreference): String {
            return when (preference) {
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_PLAYLISTS -> "TIDAL_BROWSER_SORT_PLAYLISTS"
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_TRACKS -> "TIDALBROWSER_SORT_TRACKS"
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_ALBUMS -> "TIDAL_BROWSER_SORT_ALBUMS"
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_ARTISTS -> "TIDAL_BROWSER_SORT_ARTISTS"
            }
        }

        /**
         * These defaults come from TidalBrowserSort's companion values. They are used both when
         * nothing is stored and when stored JSON cannot be decoded.
         */
        private fun defaultPreferenceFor(preference: TidalBrowserSortOrderPreference): TidalBrowserSort {
            return when (preference) {
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_PLAYLISTS -> TidalBrowserSort.defaultPlaylistSortOptions
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_TRACKS -> TidalBrowserSort.defaultTrackSortOptions
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_ALBUMS -> TidalBrowserSort.defaultAlbumSortOptions
                TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_ARTISTS -> TidalBrowserSort.defaultArtistSortOptions
            }
        }
    }

    /**
     * None has ordinal 0 and Alphabetical has 1, and these numbers are what the alphabetical flag
     * stores, so the two constants must keep their order.
     */
    enum class SortOrder {
        None, Alphabetical
    }
}

/** Sets the value on the main thread, at once there, so that no change is lost as postValue loses it. */
internal fun <T> MutableLiveData<T>.publish(newValue: T) {
    // On the main thread, the value is set synchronously, so active observers are called before
    // publish returns.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        value = newValue
    } else {
        // Off the main thread, each call posts its own runnable holding its own newValue. The main
        // looper runs them in posting order, so every value is set in turn. A new Handler per call
        // is enough because they all post to the same main queue.
        Handler(Looper.getMainLooper()).post { value = newValue }
    }
}
