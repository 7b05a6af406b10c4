/*
 * Builds the state for a rooms screen from injected use cases. Bluetooth, Wi-Fi, location,
 * permission and marketing-icon streams are merged into one LiveData of icon visibility. It also
 * passes through the permission lists and the font-size preference, and hands quick-tip checks,
 * marketing display and logging on to their use cases or models. The finishAfterSetup flag is
 * stored here for callers to set and read.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.BluetoothStateUseCases
import com.prirador.domain.usecases.DiscoveryUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.ProductSetupUseCases
import com.prirador.domain.usecases.QuickTipsUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.inappmarketing.model.InAppMarketing
import com.ralbenor.inappmarketing.model.InAppMarketingModel
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RoomsViewModel : ViewModel(), KoinComponent {

    /**
     * Koin resolves each of these lazily on first access. discoveryUseCases is read while the
     * fields below are initialised, so it is resolved when the view model is constructed.
     */
    private val roomsUseCases: RoomsUseCases by inject()
    private val bluetoothStateUseCases: BluetoothStateUseCases by inject()
    private val setupUseCases: ProductSetupUseCases by inject()
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    private val quickTipsUseCasesImpl: QuickTipsUseCases by inject()
    private val logger: InAppLogger by inject()
    private val discoveryUseCases: DiscoveryUseCases by inject()

    var finishAfterSetup: Boolean = false

    val discoveryPermissions = discoveryUseCases.discoveryPermissions
    val android12DiscoveryPermissions = discoveryUseCases.android12DiscoveryPermissions

    // In-App Marketing
    private val _inAppMarketing: InAppMarketing = InAppMarketingModel.inAppMarketingModel("screen_rooms", true)
    val showMarketingIcon get() = _inAppMarketing.showMarketingIcon()

    /**
     * combine emits only after all five sources have emitted at least once. Bluetooth counts as
     * available only when bluetooth, location and permissions are all true, so bluetooth on with
     * location off gives false, while the Wi-Fi state passes through unchanged.
     */
    val observeIconVisibility :LiveData<IconVisibility> = combine(
        bluetoothStateUseCases.observeEnabled(),
        roomsUseCases.observeWifiEnabled,
        roomsUseCases.observeLocationEnabled,
        roomsUseCases.permissionsGranted,
        showMarketingIcon.asFlow()
    ){
        bluetoothEnabled, wifiEnabled, locationEnabled, permissionsGranted, showMarketing ->
        IconVisibility(
            wifiEnabled,
            bluetoothEnabled && locationEnabled && permissionsGranted,
            showMarketing
        )
    }.asLiveData()

    val requiredPermissions = roomsUseCases.requiredPermissions

    val ignoreSystemFontSize =
        persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.IGNORE_SYSTEM_FONT_SIZE)

    fun showInAppMarketing() {
        // Uses the same screen key that was given when the marketing model was created.
        _inAppMarketing.marketingShownFromScreen("screen_rooms")
    }

    fun shouldShowQuickTips(productId: ProductId) = quickTipsUseCasesImpl.hasQuickTips(productId)
    fun isDiva(productId: ProductId) = quickTipsUseCasesImpl.getProductType(productId) == ProductType.DIVA

    fun updatePermissionsGranted() {
        roomsUseCases.permissionsGranted()
    }

    /**
     * The logger overload depends on whether a product id is given, and both use the tag "ROOMS".
     */
    fun log(message: CharSequence, productId: ProductId? = null, logLevel: LogLevel = LogLevel.Normal) {
        if (productId != null) {
            logger.log("ROOMS", productId, message, logLevel)
        } else {
            logger.log("ROOMS", message, logLevel)
        }
    }

    data class IconVisibility(
        val wifiEnabled: Boolean,
        val bluetoothAvailable: Boolean,
        val showMarketing: Boolean
    )
}
