/*
 * Home-screen state for one product: values and LiveData are built from injected use cases, and
 * the class decides which startup popups to show. Properties initialize in declaration order, then
 * the init block applies any stored test-hook booleans and starts forwarding Tidal logins to the
 * device. The UI calls alertUser(), which builds the popup list in viewModelScope and delivers it
 * through the alertUser event.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.common.ralbenor.SingleLiveEvent
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import com.prirador.domain.usecases.HomeUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PlaylistMigrationUseCases
import com.prirador.domain.usecases.RipMonitorUseCases
import com.prirador.domain.usecases.TidalUseCases
import com.ralbenor.inappmarketing.model.InAppMarketing
import com.ralbenor.inappmarketing.model.InAppMarketingModel
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.types.Request

import java.util.ArrayList

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val inAppLogger: InAppLogger by inject()
    private val homeUseCases: HomeUseCases by inject()
    private val ripMonitorUseCases: RipMonitorUseCases by inject()

    /**
     * The plain values here are read once at construction and do not change later; only the
     * asLiveData() properties keep following their flows.
     */
    val showSearch = homeUseCases.isSearchEnabled(productId)
    val isUpdateAvailable = homeUseCases.isUpdateAvailableSnapshot(productId)
    val sleepActive: LiveData<Boolean> = homeUseCases.isSleepActive(productId).asLiveData()
    val canUserOperateProduct: LiveData<Boolean> = homeUseCases.isProductAvailable(productId).asLiveData()
    val isLegacy = homeUseCases.isLegacy(productId)

    enum class UserPopUp {
        AnalyticsPermission,
        RegisterYourProduct,
        MigratePlaylists
    }

    private val tidal: TidalUseCases by inject()
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    private val firmwareUpdate: FirmwareUpdateUseCases by inject()
    private val analyticsUseCases: AnalyticsUseCases by inject()
    private val playlistMigrationUseCases: PlaylistMigrationUseCases by inject()

    val tidalOAuthSupportedSnapshot = tidal.oAuthSupportedSnapshot(productId)

    /**
     * Passes the product id into each created instance; modelClass is ignored, so this factory
     * only ever builds MainViewModel.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MainViewModel(productId) as T
        }
    }

    fun getTidalOAuthSupported(): LiveData<Boolean> = tidal.oAuthSupported(productId)
    val shouldPromptForOAuthLogin get() = tidal.shouldPromptForOAuthLogin(productId)
    /**
     * As a getter, this is evaluated on each read, so manualUpdateRequired, which is declared
     * below, has been assigned before any caller can read it.
     */
    val shouldPromptForOAuthUpdate get() = tidal.shouldPromptForOAuthUpdate(productId) && (isUpdateAvailable || manualUpdateRequired)

    val manualUpdateRequired = firmwareUpdate.updateMechanism(productId) == UpdateMechanism.ManualUpdate

    fun getCurrentFirmwareVersion() = firmwareUpdate.currentFirmwareVersion(productId)

    /**
     * Receives the list built by alertUser(); an empty list is posted when no popup applies.
     */
    val alertUser = SingleLiveEvent<ArrayList<UserPopUp>>()

    private val inAppMarketing: InAppMarketing = InAppMarketingModel.inAppMarketingModel(
            "screen_home"
    )

    fun alertUser() {
        viewModelScope.launch {
            // Popups are added in a fixed order: MigratePlaylists, then RegisterYourProduct, then
            // AnalyticsPermission. For example, with migration required, the pref unset, analytics
            // not set and the screen not yet seen, all three are posted in that order.
            val popups = arrayListOf<UserPopUp>()
            if(playlistMigrationUseCases.migrationRequired()) {
                popups.add(UserPopUp.MigratePlaylists)
            }
            // The registration tip is added on every call until this pref is true; nothing in this
            // class writes it.
            if (!AppPrefs.preferences.getBoolean("pref__has_shown_registration_tip", false)) {
                popups.add(UserPopUp.RegisterYourProduct)
            }
            val analyticsSet = analyticsUseCases.isSet(productId)
            when (analyticsSet) {
                is Request.Failure -> {
                    inAppLogger.log(
                        "PROVISION",
                        productId,
                        "Failed to retrieve Analytics::isSet from Device = ${analyticsSet.message}"
                    )
                }
                is Request.Success -> {
                    inAppLogger.log(
                        "PROVISION",
                        productId,
                        "Retrieved Analytics::isSet from Device = ${analyticsSet.result}",
                        LogLevel.Normal
                    )
                    val isSet = analyticsSet.result
                    // The permission popup is added only when analytics is not set on the device
                    // and the user has not already seen the share-usage screen.
                    if (!isSet) {
                        if (!analyticsUseCases.hasUserSeenShareUsageDataScreen()) {
                            popups.add(UserPopUp.AnalyticsPermission)
                        }
                    }
                    // Runs on every success, whether or not analytics is set. If isSet is false
                    // and the flag is true, no popup is added and the flag is cleared, so the next
                    // call adds the popup.
                    if (analyticsUseCases.hasUserSeenShareUsageDataScreen()) {
                        analyticsUseCases.setUserSeenShareUsageDataScreen(false)
                    }
                }
            }

            // postValue delivers the result on the main thread, so it can be called from inside
            // this coroutine.
            alertUser.postValue(popups)
        }
    }

    fun showInAppMarketing() {
        inAppMarketing.marketingShownFromScreen("screen_home")
    }

    val showMarketingIcon: LiveData<Boolean> = inAppMarketing.showMarketingIcon()

    val isCdRipping: LiveData<Boolean> = ripMonitorUseCases.ripDataAvailable(productId).asLiveData()

    /**
     * Looked up once at construction and may be null; each later use goes through ?., so with no
     * device the hook and the login forwarding do nothing.
     */
    val deviceTemporary: Device? = DeviceManager.deviceManager().getDevice(productId)

    /**
     * Comes after deviceTemporary, because Kotlin runs initializers in textual order and this
     * block reads that field.
     */
    init {
        // test hooks - testing when the device has a particular firmware version or not
        if(persistentStoreUseCases.has(PersistentStoreUseCases.BooleanPreference.SHOW_FIRMWARE_UPDATE_AVAILABLE)) {
            firmwareUpdate.testShowFirmwareUpdateAvailable(productId, persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.SHOW_FIRMWARE_UPDATE_AVAILABLE))
        }
        if(persistentStoreUseCases.has(PersistentStoreUseCases.BooleanPreference.FIRMWARE_SUPPORTS_OAUTH)) {
            deviceTemporary?.testFirmwareSupportsOAuth(persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.FIRMWARE_SUPPORTS_OAUTH))
        }
        // The collection lasts until viewModelScope is cancelled when the ViewModel is cleared;
        // false emissions are ignored.
        viewModelScope.launch {
            tidal.observeTidalLogin(productId).collect { tidalLogin ->
                if (tidalLogin) {
                    deviceTemporary?.tidalLogin()
                }
            }
        }
    }

    /**
     * Returns the same instance stored in deviceTemporary, or null.
     */
    fun massiveGreatDeviceInterface() : Device? {
        return deviceTemporary
    }

    fun tidalShowUpdatePrompt(show : Boolean) {
        tidal.showOAuthUpdatePrompt(show)
    }

    fun setAnalyticsOptIn(optIn: Boolean) {
        analyticsUseCases.setEnabled(productId, optIn)
    }

    /**
     * This is a suspend function, so the caller must supply the coroutine.
     */
    suspend fun migratePlaylists() {
        playlistMigrationUseCases.migrate()
    }
}
