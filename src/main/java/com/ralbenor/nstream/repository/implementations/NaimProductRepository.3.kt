package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.About
import com.ralbenor.naimproduct.model.Access
import com.ralbenor.naimproduct.model.AnalogueOutputSettings
import com.ralbenor.naimproduct.model.Bluetooth
import com.ralbenor.naimproduct.model.DigitalOutputSettings
import com.ralbenor.naimproduct.model.InputSettings
import com.ralbenor.naimproduct.model.LegacyBrowse
import com.ralbenor.naimproduct.model.LightingSettings
import com.ralbenor.naimproduct.model.LinkManager
import com.ralbenor.naimproduct.model.Locales
import com.ralbenor.naimproduct.model.Multiroom
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.naimproduct.model.NowPlayingManager
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.naimproduct.model.RipMonitor
import com.ralbenor.naimproduct.model.Setup
import com.ralbenor.naimproduct.model.SystemAutomation
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.naimproduct.model.Tracks
import com.ralbenor.naimproduct.model.UPnP
import com.ralbenor.naimproduct.model.USB
import com.ralbenor.naimproduct.model.Update
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.naimproduct.model.UserConnection
import com.ralbenor.naimproduct.model.Volume
import com.ralbenor.naimproduct.model.leolib.AnalyticsManager
import com.ralbenor.naimproduct.model.leolib.FavouritesManager
import com.ralbenor.naimproduct.model.leolib.InputSettingsManager
import com.ralbenor.naimproduct.model.leolib.LevelsManager
import com.ralbenor.naimproduct.model.leolib.LocaleManager
import com.ralbenor.naimproduct.model.leolib.NetworkManager
import com.ralbenor.naimproduct.model.leolib.NightModeManager
import com.ralbenor.naimproduct.model.leolib.OutputManager
import com.ralbenor.naimproduct.model.leolib.PowerManager
import com.ralbenor.naimproduct.model.leolib.RadioManager
import com.ralbenor.naimproduct.model.leolib.RemoteControlManager
import com.ralbenor.naimproduct.model.leolib.RoomCalibrationManager
import com.ralbenor.naimproduct.model.leolib.SleepTimerManager
import com.ralbenor.naimproduct.model.leolib.SystemManager
import com.ralbenor.naimproduct.model.leolib.UpdateManager
import com.ralbenor.naimproduct.model.leolib.UserInterfaceManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.device.about.AboutImpl
import com.ralbenor.nstream.device.access.AccessImpl
import com.ralbenor.nstream.device.bluetooth.LegacyBluetoothImpl
import com.ralbenor.nstream.device.bluetooth.LeoBluetoothImpl
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps one registry per component type, keyed by ProductId. Each getter looks up only its own
 * registry, so a product can have some components and lack others, and the getters ending in ?
 * return null for a product with no entry.
 */
class NaimProductRepository(
    private val modelScope: CoroutineScope
) : NaimProducts, NaimProductComponentsRegistry {

    /**
     * Most entries are wrapped in Lazy, so a component is not built at registration. It is built
     * on the first getter call for that product and then cached in the Lazy, so later calls return
     * the same instance.
     */
    private val aboutRegistry = ComponentRegistry<Lazy<About>>()
    private val accessRegistry = ComponentRegistry<Lazy<Access>>()
    private val bluetoothRegistry: ComponentRegistry<Lazy<Bluetooth>> = ComponentRegistry()
    private val digitalOutputSettingsRegistry = ComponentRegistry<Lazy<DigitalOutputSettings>>()
    private val inputSettingsRegistry = ComponentRegistry<Lazy<InputSettings>>()
    private val lightingSettingsRegistry = ComponentRegistry<Lazy<LightingSettings>>()
    private val linkManager = ComponentRegistry<Lazy<LinkManager>>()
    private val locales = ComponentRegistry<Lazy<Locales>>()
    private val multiroom = ComponentRegistry<Lazy<Multiroom>>()
    private val naimPlayer = ComponentRegistry<Lazy<NaimPlayback>>()
    private val nowPlaying = ComponentRegistry<Lazy<NowPlayingManager>>()
    private val preampOutputSettingsRegistry = ComponentRegistry<Lazy<AnalogueOutputSettings>>()
    private val qobuzPlayer = ComponentRegistry<Lazy<QobuzPlayback>>()
    private val ripMonitorRegistry = ComponentRegistry<Lazy<RipMonitor>>()
    private val setup = ComponentRegistry<Lazy<Setup>>()
    private val tidalPlayer = ComponentRegistry<Lazy<TidalPlayback>>()
    private val tracksRegistry = ComponentRegistry<Lazy<Tracks>>()
    /**
     * upnpCompat, legacyUsb and legacyRadio all hold LegacyBrowse. They are kept apart so that
     * getLegacyBrowse can return a different LegacyBrowse for each input of the same product.
     */
    private val upnpCompat = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val upnpPlayer = ComponentRegistry<Lazy<UpnpPlayback>>()
    private val upnpRegistry = ComponentRegistry<Lazy<UPnP>>()
    private val usb = ComponentRegistry<Lazy<USB>>()
    private val legacyUsb = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val legacyRadio = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val systemAutomation = ComponentRegistry<Lazy<SystemAutomation>>()
    /**
     * Unlike the others, this registry holds UserConnection directly rather than a Lazy, so
     * whatever is registered is returned as is, with no deferred construction.
     */
    private val userConnection = ComponentRegistry<UserConnection>()
    private val volume = ComponentRegistry<Lazy<Volume>>()
    private val leoLibInputSettingsManager = ComponentRegistry<Lazy<InputSettingsManager>>()
    private val leoLibNightModeManager = ComponentRegistry<Lazy<NightModeManager>>()
    private val leoLibSleepTimerManager = ComponentRegistry<Lazy<SleepTimerManager>>()
    private val leoLibUserInterfaceManager = ComponentRegistry<Lazy<UserInterfaceManager>>()
    private val leoLibNetworkManager = ComponentRegistry<Lazy<NetworkManager>>()
    private val leoLibRemoteControlManager = ComponentRegistry<Lazy<RemoteControlManager>>()
    private val leoLibLevelsManager = ComponentRegistry<Lazy<LevelsManager>>()
    private val leoLibRoomCalibrationManager = ComponentRegistry<Lazy<RoomCalibrationManager>>()
    private val leoLibLocaleManager = ComponentRegistry<Lazy<LocaleManager>>()
    private val leoLibAnalyticsManager = ComponentRegistry<Lazy<AnalyticsManager>>()
    private val leoLibUpdateManager = ComponentRegistry<Lazy<UpdateManager>>()
    private val leoLibSystemManager = ComponentRegistry<Lazy<SystemManager>>()
    private val leoLibPowerManager = ComponentRegistry<Lazy<PowerManager>>()
    private val leoLibOutputManager = ComponentRegistry<Lazy<OutputManager>>()
    private val leoLibRadioManager = ComponentRegistry<Lazy<RadioManager>>()
    private val leoLibFavouritesManager = ComponentRegistry<Lazy<FavouritesManager>>()
    private val updateRegistry = ComponentRegistry<Lazy<Update>>()

    override fun getNaimPlayer(product: ProductId): NaimPlayback? {
        val device = naimPlayer[product]
        return device?.value
    }

    override fun getQobuzPlayer(product: ProductId): QobuzPlayback? {
        val device = qobuzPlayer[product]
        return device?.value
    }

    override fun getTidalPlayer(product: ProductId): TidalPlayback? {
        val device = tidalPlayer[product]
        return device?.value
    }

    override fun getLocales(product: ProductId): Locales? {
        val locales = locales[product]
        return locales?.value
    }

    override fun getVolume(product: ProductId): Volume? {
        val volume = volume[product]
        return volume?.value
    }

    /**
     * Precondition: an InputSettings entry must exist for productId. Otherwise the !! throws
     * NullPointerException instead of returning null.
     */
    override fun getInputSettings(productId: ProductId): InputSettings {
        return inputSettingsRegistry[productId]!!.value
    }

    override fun getDigitalOutputSettingsForDevice(product: ProductId): DigitalOutputSettings? {
        return digitalOutputSettingsRegistry[product]?.value
    }

    override fun getPreampOutputSettingsForDevice(product: ProductId): AnalogueOutputSettings? {
        return preampOutputSettingsRegistry[product]?.value
    }

    override fun getSetup(product: ProductId): Setup? {
        val setup = setup[product]
        return setup?.value
    }

    override fun getLightingSettings(productId: ProductId): LightingSettings? {
        return lightingSettingsRegistry[productId]?.value
    }

    override fun getMultiroom(product: ProductId): Multiroom? {
        return multiroom[product]?.value
    }

    override fun getTracks(product: ProductId): Tracks? {
        return tracksRegistry[product]?.value
    }

    /**
     * Throws NullPointerException when no NowPlayingManager is registered for the product. Callers
     * must not use it for unregistered products.
     */
    override fun getNowPlaying(product: ProductId): NowPlayingManager {
        return nowPlaying[product]!!.value
    }

    override fun getRipMonitorForDevice(product: ProductId): RipMonitor? {
        return ripMonitorRegistry[product]?.value
    }

    override fun getUpnpPlayback(product: ProductId): UpnpPlayback? {
        return upnpPlayer[product]?.value
    }

    /**
     * Returns the registered object itself. It throws NullPointerException if the product has no
     * entry.
     */
    override fun getUserConnect(product: ProductId): UserConnection {
        return userConnection[product]!!
    }

    override fun getUSB(product: ProductId): USB? {
        return usb[product]?.value
    }

    /**
     * As an expression, this when must cover every LegacyBrowseInput. A new input will not compile
     * until it has a branch here. Each branch returns null when its registry has no entry for the
     * product.
     */
    override fun getLegacyBrowse(product: ProductId, input: LegacyBrowseInput): LegacyBrowse? {
        return when (input) {
            LegacyBrowseInput.USB -> legacyUsb[product]?.value
            LegacyBrowseInput.Radio -> legacyRadio[product]?.value
            LegacyBrowseInput.UPnP -> upnpCompat[product]?.value
        }
    }

    override fun getSystemAutomation(product: ProductId): SystemAutomation? = systemAutomation[product]?.value

    override fun getLinkManager(product: ProductId): LinkManager? {
        return linkManager[product]?.value
    }

    override fun getUPnP(product: ProductId): UPnP? = upnpRegistry[product]?.value

    override fun getBluetooth(product: ProductId): Bluetooth? = bluetoothRegistry[product]?.value

    override fun getLeoLibInputSettings(product: ProductId): InputSettingsManager? =
        leoLibInputSettingsManager[product]?.value

    override fun getLeoLibLocaleManager(product: ProductId): LocaleManager? =
        leoLibLocaleManager[product]?.value

    override fun getLeoLibNetworkManager(product: ProductId): NetworkManager? =
        leoLibNetworkManager[product]?.value

    override fun getLeoLibNightModeManager(product: ProductId): NightModeManager? =
        leoLibNightModeManager[product]?.value

    override fun getLeoLibPowerManager(product: ProductId): PowerManager? =
        leoLibPowerManager[product]?.value

    override fun getLeoLibAnalyticsManager(product: ProductId): AnalyticsManager? =
        leoLibAnalyticsManager[product]?.value

    override fun getLeoLibSystemManager(product: ProductId): SystemManager? =
        leoLibSystemManager[product]?.value

    override fun getLeoLibUserInterfaceManager(product: ProductId): UserInterfaceManager? =
        leoLibUserInterfaceManager[product]?.value

    override fun getLeoLibRemoteControlManager(product: ProductId): RemoteControlManager? =
        leoLibRemoteControlManager[product]?.value

    override fun getLeoLibOutputManager(product: ProductId): OutputManager? =
        leoLibOutputManager[product]?.value

    override fun getLeoLibLevelsManager(product: ProductId): LevelsManager? =
        leoLibLevelsManager[product]?.value

    override fun getLeoLibUpdateManager(product: ProductId): UpdateManager?
        = leoLibUpdateManager[product]?.value

    override fun getLeoLibRoomCalibrationManager(product: ProductId): RoomCalibrationManager? =
        leoLibRoomCalibrationManager[product]?.value

    override fun getLeoLibSleepTimerManager(product: ProductId): SleepTimerManager? =
        leoLibSleepTimerManager[product]?.value

    override fun getLeoLibRadioManager(product: ProductId): RadioManager? {
        return leoLibRadioManager[product]?.value
    }

    override fun getLeoLibFavouritesManager(product: ProductId): FavouritesManager? {
        return leoLibFavouritesManager[product]?.value
    }

    /**
     * Throws NullPointerException when no Update is registered for the product.
     */
    override fun getUpdate(product: ProductId): Update {
        return updateRegistry[product]!!.value
    }

    /**
     * Both registerBluetooth overloads write to bluetoothRegistry, so getBluetooth returns either
     * kind through the same Bluetooth type. This one captures modelScope, so the LeoBluetoothImpl
     * it builds runs in the repository's scope.
     */
    private fun registerBluetooth(id: ProductId, instance: LeoInstance) {
        bluetoothRegistry.set(id, lazy { LeoBluetoothImpl(instance, modelScope) })
    }

    /**
     * Keyed by the legacy device's own id rather than by a separate id argument.
     */
    private fun registerBluetooth(legacy: UnitiDevice) {
        bluetoothRegistry.set(legacy.id, lazy { LegacyBluetoothImpl(legacy) })
    }

    /**
     * A product without ProductFeature.About gets no entry at all, so a lookup for it finds
     * nothing rather than an empty About.
     */
    private fun registerAbout(id: ProductId, leoInstance: LeoInstance, features: ProductFeatures) {
        if (features.hasFeature(ProductFeature.About)) {
            // leoInstance.aboutDetails is read inside the lazy block. It is taken at the first
            // access, not when the component is registered.
            aboutRegistry.set(id, lazy { AboutImpl(leoInstance.aboutDetails) })
        }
    }

    /**
     * As with About, the entry exists only when the product reports ProductFeature.Access.
     * accessDetails is read lazily, on first use.
     */
    private fun registerAccess(id: ProductId, leoInstance: LeoInstance, features: ProductFeatures) {
        if (features.hasFeature(ProductFeature.Access)) {
            accessRegistry.set(id, lazy { AccessImpl(leoInstance.accessDetails) })
        }
    }
}
