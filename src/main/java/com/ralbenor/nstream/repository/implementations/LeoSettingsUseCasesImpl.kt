/*
 * Answers settings questions about a product and carries out its settings actions. Capability
 * checks look up the product's feature set in the injected repository. State checks such as
 * automation, volume mode and model read the live device object from the global DeviceManager
 * singleton, and return false or UNKNOWN when no matching device exists. Power, reachability and
 * music-database reset go through the repository and reachability components. Notifications and
 * the image cache are handled by app-wide singletons.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.automation.ConnectionType
import com.prirador.domain.system.SystemResetFeature
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.ralbenor.NotificationCentre
import com.ralbenor.leo.LeoLevels
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import com.ralbenor.nstream.AppNotification
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.ui.StandardImageCache
import com.ralbenor.uniti.UnitiConnectionManagerDelegate
import kotlinx.coroutines.flow.Flow

class LeoSettingsUseCasesImpl(
    private val repo: NaimProducts,
    private val reachability: Reachability
) : LeoSettingsUseCases {

    /**
     * Looks the device up through the DeviceManager singleton rather than the injected repo, and
     * returns null when no device is known for the id.
     */
    private fun getDevice(productId: ProductId): Device? =
        DeviceManager.deviceManager().getDevice(productId)

    override fun hasStandby(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.Standby)

    override fun hasAlarmClock(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.AlarmClock)

    override fun hasVolumeMode(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.VolumeMode)

    override fun hasVolumeControl(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.VolumeControl)

    override fun hasMusicStore(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.MusicStore )

    override fun hasPreampOutputs(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.PreampOutputConnections)

    override fun hasZigbeeSystemAutomtionSupport(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.ZigbeeSystemAutomation)

    override fun isStreamer(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.Streamer)

    override fun isAutomationEnabled(productId: ProductId): Boolean {
        // Returns false when the device is missing or is not a Leo.
        val device = getDevice(productId) as? Leo ?: return false
        with(device.leoProduct) {
            // Automation counts as on when its flag is set, or when the stored integer connection
            // type equals Zigbee's ordinal, so reordering the ConnectionType entries would change
            // this result.
            return AUTOMATION.isEnabled || AUTOMATION.connectionType == ConnectionType.Zigbee.ordinal
        }
    }

    override fun isVolumeModeFixed(productId: ProductId): Boolean {
        // A legacy product (no Leo) has no volume mode to fix.
        val device = getDevice(productId) as? Leo ?: return false
        return device.leoProduct.LEVELS.volumeMode == LeoLevels.VolumeMode.FIXED
    }

    /**
     * Either output feature is enough to offer audio output settings; the feature set is fetched
     * again for the second check.
     */
    override fun hasAudioOuputSettings(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId)
            .hasFeature(ProductFeature.MultipleOutputConnections) ||
                repo.getFeaturesForProduct(productId)
                    .hasFeature(ProductFeature.PreampOutputConnections)

    /**
     * Falls back to UNKNOWN both when no device is found and when the device's productType is
     * null; the inner return leaves getModel directly from inside the let lambda.
     */
    override fun getModel(productId: ProductId): ProductType {
        getDevice(productId)?.let {
            it.productType?.let { productType ->
                return productType
            }
        }
        return ProductType.UNKNOWN
    }

    /**
     * Passes through the reachability component's isOperable flow unchanged.
     */
    override fun isReachable(productId: ProductId): Flow<Boolean> = reachability.isOperable(productId)

    override fun putProductIntoLona(productId: ProductId) {
        // Sends the product to standby through the power object the repository returns for this
        // id.
        repo.getPowerForDevice(productId).putIntoStandby()
    }

    override suspend fun reboot(productId: ProductId) {
        repo.getPowerForDevice(productId).reboot()
    }

    /**
     * Built on getModel, so a missing device or an unknown type is never reported as CORE.
     */
    override fun isCore(productId: ProductId ): Boolean = getModel(productId) == ProductType.CORE

    override fun hasServerMode(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId)
            .hasFeature(ProductFeature.ServerMode)

    override fun hasLeoServer(productId: ProductId): Boolean =
        repo.getFeaturesForProduct(productId)
            .hasFeature(ProductFeature.LeoServer)

    override fun isSliderDefaultVolumeControl(productId: ProductId): Boolean {
        // Unlike the Leo-only checks, this accepts any Device type; a missing device gives false.
        val device = getDevice(productId) ?: return false
        return device.defaultVolumeControlType == UnitiConnectionManagerDelegate.VolumeType.SLIDER
    }

    /**
     * Example: with VolumeControl and useOnScreenButtons true, the bar shows on a tablet layout
     * but not on a phone layout; with useOnScreenButtons false, it shows whenever the feature is
     * present.
     */
    override fun hasBottomBarVolumeControl(productId: ProductId, useOnScreenButtons: Boolean): Boolean =
        repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.VolumeControl)
                && (!useOnScreenButtons || !NStreamApplication.isPhoneLayout())

    override fun postAlwaysShowVolControlsNotification(enabled: Boolean) {
        // Posts with this object as the sender and the flag as the payload, for listeners of
        // ALWAYS_SHOW_VOL_CONTROLS.
        NotificationCentre.instance().postNotification(AppNotification.ALWAYS_SHOW_VOL_CONTROLS, this, enabled)
    }

    override fun clearImageCache() {
        StandardImageCache.clearImageCache()
    }

    override fun resetMusicDatabase(productId: ProductId) {
        (getDevice(productId) as? Leo)?.leoProduct?.clearDataStore()
        repo.getLeoLibSystemManager(productId)?.reset(SystemResetFeature.MusicDatabase)
    }


}
