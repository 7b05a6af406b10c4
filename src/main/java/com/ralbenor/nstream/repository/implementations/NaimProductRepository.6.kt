package com.ralbenor.nstream.repository.implementations

import com.common.ralbenor.ModelLayerBackgroundObserver
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.naimproduct.model.InputSettings
import com.ralbenor.naimproduct.model.LegacyBrowse
import com.ralbenor.naimproduct.model.LightingSettings
import com.ralbenor.naimproduct.model.LinkManager
import com.ralbenor.naimproduct.model.Multiroom
import com.ralbenor.naimproduct.model.NowPlayingManager
import com.ralbenor.naimproduct.model.PlayQueue
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.RipMonitor
import com.ralbenor.naimproduct.model.SystemAutomation
import com.ralbenor.naimproduct.model.UPnP
import com.ralbenor.naimproduct.model.USB
import com.ralbenor.naimproduct.model.Volume
import com.ralbenor.naimproduct.model.leolib.InputSettingsManager
import com.ralbenor.naimproduct.model.leolib.LocaleManager
import com.ralbenor.naimproduct.model.leolib.NetworkManager
import com.ralbenor.naimproduct.model.leolib.NightModeManager
import com.ralbenor.naimproduct.model.leolib.PowerManager
import com.ralbenor.naimproduct.model.leolib.SystemManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.device.favourites.LeoFavouritesImpl
import com.ralbenor.nstream.device.legacybrowse.LegacyBrowseImpl
import com.ralbenor.nstream.device.leolib.InputSettingsManagerImpl
import com.ralbenor.nstream.device.leolib.LocaleManagerImpl
import com.ralbenor.nstream.device.leolib.NetworkManagerImpl
import com.ralbenor.nstream.device.leolib.NightModeManagerImpl
import com.ralbenor.nstream.device.leolib.PowerManagerImpl
import com.ralbenor.nstream.device.links.LinkManagerImpl
import com.ralbenor.nstream.device.multiroom.LegacyMultiroomImpl
import com.ralbenor.nstream.device.multiroom.LeoMultiroomImpl
import com.ralbenor.nstream.device.multiroom.MultiroomDelegateImpl
import com.ralbenor.nstream.device.nowplaying.LegacyNowPlayingImpl
import com.ralbenor.nstream.device.nowplaying.LeoNowPlayingImpl
import com.ralbenor.nstream.device.playlists.LeoPlaylistsImpl
import com.ralbenor.nstream.device.power.LegacyPowerManagerImpl
import com.ralbenor.nstream.device.ripmonitor.RipMonitorImpl
import com.ralbenor.nstream.device.settings.LegacyInputSettings
import com.ralbenor.nstream.device.settings.LeoInputSettings
import com.ralbenor.nstream.device.settings.LeoLightingSettings
import com.ralbenor.nstream.device.settings.LeoSystemAutomation
import com.ralbenor.nstream.device.system.LegacySystemManagerImpl
import com.ralbenor.nstream.device.upnp.UPnPImpl
import com.ralbenor.nstream.device.usb.USBImpl
import com.ralbenor.nstream.device.volume.LegacyVolumeImpl
import com.ralbenor.nstream.device.volume.VolumeImpl
import com.ralbenor.nstream.provisioning.WifiNetwork
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps per-product components in one ComponentRegistry per component type, keyed by product id.
 * Every entry is a Lazy, so registering a product builds nothing; each implementation is built on
 * first read and then reused for that id.
 */
class NaimProductRepository(
    private val modelLayerBackgroundObserver: ModelLayerBackgroundObserver,
    private val wifiNetwork: WifiNetwork,
    private val modelScope: CoroutineScope,
    private val inAppLogger: InAppLogger
) : NaimProducts, NaimProductComponentsRegistry {

    /**
     * Leo and legacy (UnitiDevice) products share a registry wherever both supply an
     * implementation of the same interface. The overloaded register functions choose the
     * implementation.
     */
    private val inputSettingsRegistry = ComponentRegistry<Lazy<InputSettings>>()
    private val favouritesRegistry = ComponentRegistry<Lazy<DeviceFavourites>>()
    private val playlistRegistry = ComponentRegistry<Lazy<DevicePlaylists>>()

    private val nowPlaying = ComponentRegistry<Lazy<NowPlayingManager>>()
    private val ripMonitorRegistry = ComponentRegistry<Lazy<RipMonitor>>()
    private val volume = ComponentRegistry<Lazy<Volume>>()
    private val lightingSettingsRegistry = ComponentRegistry<Lazy<LightingSettings>>()
    private val multiroom = ComponentRegistry<Lazy<Multiroom>>()
    private val usb = ComponentRegistry<Lazy<USB>>()
    private val systemAutomation = ComponentRegistry<Lazy<SystemAutomation>>()
    private val upnpRegistry = ComponentRegistry<Lazy<UPnP>>()
    /**
     * These three registries hold the same LegacyBrowse type. Each is filled with a
     * LegacyBrowseImpl bound to a different LegacyBrowseInput (USB, Radio, UPnP), so the registry
     * chosen decides which source is browsed.
     */
    private val legacyUsb = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val legacyRadio = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val upnpCompat = ComponentRegistry<Lazy<LegacyBrowse>>()

    private val linkManager = ComponentRegistry<Lazy<LinkManager>>()

    private val leoLibInputSettingsManager = ComponentRegistry<Lazy<InputSettingsManager>>()
    private val leoLibLocaleManager = ComponentRegistry<Lazy<LocaleManager>>()
    private val leoLibNetworkManager = ComponentRegistry<Lazy<NetworkManager>>()
    private val leoLibNightModeManager = ComponentRegistry<Lazy<NightModeManager>>()
    private val leoLibPowerManager = ComponentRegistry<Lazy<PowerManager>>()
    private val leoLibSystemManager = ComponentRegistry<Lazy<SystemManager>>()

    /**
     * The automation flag is read when the volume object is first built, not here. This volume
     * uses the caller's scope, not modelScope.
     */
    private fun registerVolume(leo: Leo, leoInstance: LeoInstance, scope: CoroutineScope, features: ProductFeatures) {
        volume.set(leo.id, lazy {
             VolumeImpl(leo, leoInstance, scope, features.hasFeature(ProductFeature.Automation))
        })
    }

    private fun registerVolume(legacy: UnitiDevice) {
        volume.set(legacy.id, lazy {
            LegacyVolumeImpl(legacy)
        })
    }

    private fun registerNowPlaying(leo: Leo, leoInstance: LeoInstance) {
        nowPlaying.set(leo.id, lazy {
            LeoNowPlayingImpl(
                leo.leoProduct.NOW_PLAYING,
                leo.leoProduct.PLAY_QUEUE,
                leo,
                leoInstance,
                modelScope
            )
        })
    }

    private fun registerLinksManager(leo: Leo, leoInstance: LeoInstance) {
        linkManager.set(leo.id, lazy {
            LinkManagerImpl(
                leoInstance,
                modelScope
            )
        })
    }

    /**
     * playQueue.value is read only inside the lazy, so the play queue is not created until this
     * now-playing manager is first read.
     */
    private fun registerNowPlaying(legacy: UnitiDevice, playQueue: Lazy<PlayQueue>) {
        nowPlaying.set(legacy.id, lazy {
            LegacyNowPlayingImpl(
                legacy,
                playQueue.value,
                modelScope
            )
        })
    }

    /**
     * Each product gets its own MultiroomDelegateImpl. It is built with the multiroom object, not
     * shared across products.
     */
    private fun registerMultiroom(leo: Leo) {
        multiroom.set(leo.id, lazy {
            LeoMultiroomImpl(
                leo,
                MultiroomDelegateImpl()
            )
        })
    }

    private fun registerUSB(leo: Leo) {
        usb.set(leo.id, lazy {
            USBImpl(
                leo
            )
        })
    }

    private fun registerSystemAutomation(leo: Leo, leoInstance: LeoInstance) {
        systemAutomation.set(leo.id, lazy {
            LeoSystemAutomation(
              leo,
              leoInstance
            )
        })
    }

    private fun registerMultiroom(legacy: UnitiDevice) {
        multiroom.set(legacy.id, lazy {
            LegacyMultiroomImpl(
                legacy,
                MultiroomDelegateImpl()
            )
        })
    }

    private fun registerLegacyUSB(legacy: UnitiDevice) {
        legacyUsb.set(legacy.id, lazy {
            LegacyBrowseImpl(
                legacy,
                LegacyBrowseInput.USB
            )
        })
    }

    private fun registerLegacyRadio(legacy: UnitiDevice) {
        legacyRadio.set(legacy.id, lazy {
            LegacyBrowseImpl(
                legacy,
                LegacyBrowseInput.Radio
            )
        })
    }

    private fun registerUPnPCompat(legacy: UnitiDevice) {
        upnpCompat.set(legacy.id, lazy {
            LegacyBrowseImpl(
                legacy,
                LegacyBrowseInput.UPnP
            )
        })
    }

    private fun registerRipMonitor(leo: Leo, features: ProductFeatures) {
        // Products without the Ripping feature get no rip-monitor entry at all, so a lookup for
        // their id finds nothing rather than an inert monitor.
        if (features.hasFeature(ProductFeature.Ripping)) {
            ripMonitorRegistry.set(leo.id, lazy {
                RipMonitorImpl(
                    leo.leoProduct.RIP_MONITOR, leo.leoProduct.ALBUMS
                )
            })
        }
    }

    private fun registerInputSettings(leo: Leo, features: ProductFeatures) {
        // The flag passed on is true only for products that have the Streamer feature and are not
        // an NSS333. It is computed when the settings object is first read, not at registration.
        inputSettingsRegistry.set(leo.id, lazy {
            LeoInputSettings(
                leo.leoProduct,
                features.hasFeature(
                    ProductFeature.Streamer
                ) && leo.productType != ProductType.NSS333
            )
        })
    }

    private fun registerInputSettings(legacy: UnitiDevice) {
        inputSettingsRegistry.set(legacy.id, lazy {
            LegacyInputSettings()
        })
    }

    private fun registerFavourites(device: Leo) {
        favouritesRegistry.set(device.id, lazy {
            LeoFavouritesImpl(device.leoProduct.FAVOURITES, inAppLogger)
        })
    }

    private fun registerPlaylists(device: Leo) {
        playlistRegistry.set(device.id, lazy {
            LeoPlaylistsImpl(
                device.leoProduct.PLAYLISTS,
                modelScope,
                inAppLogger
            )
        })
    }

    private fun registerLightingSettings(device: Leo) {
        lightingSettingsRegistry.set(device.id, lazy {
            val lightingUi = device.leoProduct.USER_INTERFACE
            LeoLightingSettings(lightingUi)
        })
    }

    /**
     * leoInstance defaults to null for products that have none, such as UnitiDevice. The
     * repository passes itself so UPnPImpl can reach the other registries. Because this happens
     * inside a lazy, that only happens after construction has finished.
     */
    private fun registerUPnP(product: Device, leoInstance: LeoInstance? = null) {
        upnpRegistry.set(product.id, lazy {
            UPnPImpl(
                this,
                product,
                leoInstance,
                modelLayerBackgroundObserver,
                wifiNetwork,
                modelScope
            )
        })
    }

    private fun registerLeoLibInputSettings(device: Leo, leoInstance: LeoInstance) {
        leoLibInputSettingsManager.set(device.id, lazy {
            InputSettingsManagerImpl(device, leoInstance, modelScope)
        })
    }

    /**
     * The LeoLib managers are keyed by the productId passed in, not by a device id, so the caller
     * decides which id they are stored under.
     */
    private fun registerLeoLibLocaleManager(productId: ProductId, leoInstance: LeoInstance) {
        leoLibLocaleManager.set(productId, lazy {
            LocaleManagerImpl(leoInstance)
        })
    }

    private fun registerLeoLibNetworkManager(productId: ProductId, leoInstance: LeoInstance) {
        leoLibNetworkManager.set(productId, lazy {
            NetworkManagerImpl(leoInstance, modelScope)
        })
    }

    private fun registerLeoLibNightModeManager(productId: ProductId, leoInstance: LeoInstance) {
        leoLibNightModeManager.set(productId, lazy {
            NightModeManagerImpl(leoInstance, modelScope)
        })
    }

    private fun registerLeoLibPowerManager(productId: ProductId, leoInstance: LeoInstance) {
        leoLibPowerManager.set(productId, lazy {
            PowerManagerImpl(leoInstance, modelScope)
        })
    }

    // Legacy devices share the power registry with LeoLib products
    private fun registerLegacyPowerManager(productId: ProductId, legacy: UnitiDevice) {
        leoLibPowerManager.set(productId, lazy {
            LegacyPowerManagerImpl(legacy)
        })
    }

    /**
     * Legacy devices share the system-manager registry with LeoLib products, just as they share
     * the power registry.
     */
    private fun registerLegacySystemManager(productId: ProductId, legacy: UnitiDevice) {
        leoLibSystemManager.set(productId, lazy {
            LegacySystemManagerImpl(legacy)
        })
    }
}
