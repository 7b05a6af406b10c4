/*
 * Keeps the screen state for a product's secondary settings in one state flow and writes user
 * edits back to that product. The constructor fills the first state from one-off use-case queries.
 * A coroutine on the given scope then merges the live locale, power, remote-control and
 * user-interface details into that state. Each change handler ignores a value equal to the current
 * one, updates the state straight away, and only then forwards the value to its use case, so the
 * screen shows the edit before any later detail emission overwrites it.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings

import androidx.annotation.VisibleForTesting
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.power.AutoStandby
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.LightingSettingsUseCases
import com.prirador.domain.usecases.LocaleUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PowerUseCases
import com.prirador.domain.usecases.RemoteControlUseCases
import com.prirador.domain.usecases.UserInterfaceUseCases
import com.ralbenor.settings.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Holds the UI state of the "other settings" page of a streamer and forwards changes to the product.
 */
internal class OtherSettingsViewModelDelegate(private val productId: ProductId, viewModelScope: CoroutineScope) :
    KoinComponent {

    private val leoSettingsUseCases: LeoSettingsUseCases = get<LeoSettingsUseCases>()
    private val lightingSettingsUseCases: LightingSettingsUseCases = get<LightingSettingsUseCases>()
    private val powerUseCases: PowerUseCases = get<PowerUseCases>()
    private val localeUseCases: LocaleUseCases = get<LocaleUseCases>()
    private val userInterfaceUseCases: UserInterfaceUseCases = get<UserInterfaceUseCases>()
    private val remoteControlUseCases: RemoteControlUseCases = get<RemoteControlUseCases>()
    private val persistentStoreUseCases: PersistentStoreUseCases = get<PersistentStoreUseCases>()
    /**
     * Insertion order sets the option indices used by the UI: mapOf keeps order, so NEVER is index
     * 0 and TWO_HOURS is index 6, and the values list in the state follows the same order.
     */
    private val autoStandbyOptionsMap: Map<AutoStandby, Int> = mapOf(
        AutoStandby.NEVER to R.string.ui_str_nstream_setup_auto_standby_never,
        AutoStandby.FIVE_MINS to R.string.ui_str_nstream_setup_auto_standby_5mins,
        AutoStandby.TEN_MINS to R.string.ui_str_nstream_setup_auto_standby_10mins,
        AutoStandby.TWENTY_MINS to R.string.ui_str_nstream_setup_auto_standby_20mins,
        AutoStandby.THIRTY_MINS to R.string.ui_str_nstream_setup_auto_standby_30mins,
        AutoStandby.ONE_HOUR to R.string.ui_str_nstream_setup_auto_standby_1hour,
        AutoStandby.TWO_HOURS to R.string.ui_str_nstream_setup_auto_standby_2hours
    )

    /**
     * Evaluated once at construction, so later capability changes are not reflected.
     * showFavouritesSourceEnabled stays null unless the product is core, and only then is the
     * stored preference read.
     */
    private val _uiState = MutableStateFlow(
        OtherSettingsUiState(
            showTimezone = !leoSettingsUseCases.isCore(productId),
            showLightingSettings = lightingSettingsUseCases.hasLightingSettings(productId),
            showAutoStandby = leoSettingsUseCases.hasStandby(productId),
            autoStandbyOptions = autoStandbyOptionsMap.values.toList(),
            showFavouritesSourceEnabled = if (leoSettingsUseCases.isCore(productId)) {
                persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.SHOW_FAVOURITES_SOURCE)
            } else {
                null
            }
        )
    )
    val uiState: StateFlow<OtherSettingsUiState> = _uiState.asStateFlow()

    init {
        // combine emits only after all four flows have emitted at least once, so isLoading is
        // cleared only then. After that, every emission from any flow rewrites these five fields.
        // Collection lasts until the scope is cancelled.
        viewModelScope.launch {
            // Underscores in the region become spaces, so "New_York" is shown as "New York". The
            // remote-control and user-interface details may be null, in which case their fields
            // are set to null.
            combine(
                localeUseCases.getDetailsFlow(productId),
                powerUseCases.getDetailsFlow(productId),
                remoteControlUseCases.getDetailsFlow(productId),
                userInterfaceUseCases.getDetailsFlow(productId)
            ) { languageDetails, powerDetails, remoteControlDetails, userInterfaceDetails ->
                _uiState.update { oldState ->
                    oldState.copy(
                        isLoading = false,
                        timezoneRegion = languageDetails.region.replace("_", " "),
                        autoStandbyOptionIndex = getAutoStandbyOptionIndex(powerDetails.standbyTimeout),
                        displayAutoOff = userInterfaceDetails?.displayAutoOff,
                        motionDetectEnabled = remoteControlDetails?.motionDetectEnabled
                    )
                }
            }.collect()
        }
    }

    fun onAutoStandbyChange(index: Int) {
        // An unchanged index returns early, so nothing is written to the product.
        if (index == uiState.value.autoStandbyOptionIndex) return
        _uiState.update { oldState ->
            oldState.copy(
                autoStandbyOptionIndex = index
            )
        }
        // The index is mapped through the declaration order of AutoStandby.entries, so it must lie
        // within that range or the lookup throws.
        powerUseCases.setStandbyTimeout(productId, AutoStandby.entries[index].minutes)
    }

    fun onMotionDetectEnabledChange(enabled: Boolean) {
        // While motionDetectEnabled is still null, no Boolean equals it, so the first change
        // always goes through.
        if (enabled == uiState.value.motionDetectEnabled) return
        _uiState.update { oldState ->
            oldState.copy(
                motionDetectEnabled = enabled
            )
        }
        remoteControlUseCases.setMotionDetectEnabled(productId, enabled)
    }

    fun onDisplayAutoOffChange(enabled: Boolean) {
        // Same guard as above: a null displayAutoOff lets the first value through.
        if (enabled == uiState.value.displayAutoOff) return
        _uiState.update { oldState ->
            oldState.copy(
                displayAutoOff = enabled
            )
        }
        userInterfaceUseCases.setDisplayAutoOff(productId, enabled)
    }

    fun onShowFavouritesSource(enabled: Boolean) {
        // For non-core products the state value is null, so any value passes this check and is
        // stored.
        if (enabled == uiState.value.showFavouritesSourceEnabled) return
        _uiState.update { oldState ->
            oldState.copy(
                showFavouritesSourceEnabled = enabled
            )
        }
        persistentStoreUseCases.set(PersistentStoreUseCases.BooleanPreference.SHOW_FAVOURITES_SOURCE, enabled)
    }

    // Unknown timeouts fall back to the last option.
    @VisibleForTesting
    internal fun getAutoStandbyOptionIndex(minutes: Int): Int {
        // With seven options the default is 6. A timeout that getOption resolves to TEN_MINS
        // returns its key position, 2.
        val defaultIndex = autoStandbyOptionsMap.keys.size - 1
        val option = AutoStandby.getOption(minutes)
        return if (option != null) {
            autoStandbyOptionsMap.keys.indexOf(option).let {
                if (it >= 0)
                    it
                else
                    defaultIndex
            }
        } else
            defaultIndex
    }
}
