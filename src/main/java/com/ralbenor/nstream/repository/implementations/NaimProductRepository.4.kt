package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.implementations.alarms.AlarmsImpl
import com.ralbenor.naimproduct.implementations.alarms.SleepImpl
import com.ralbenor.naimproduct.model.Access
import com.ralbenor.naimproduct.model.Alarms
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.naimproduct.model.Analytics
import com.ralbenor.naimproduct.model.Artists
import com.ralbenor.naimproduct.model.Firmware
import com.ralbenor.naimproduct.model.Genres
import com.ralbenor.naimproduct.model.InputSources
import com.ralbenor.naimproduct.model.MusicStores
import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.naimproduct.model.PlayQueue
import com.ralbenor.naimproduct.model.Power
import com.ralbenor.naimproduct.model.Presets
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.Radio
import com.ralbenor.naimproduct.model.Sleep
import com.ralbenor.naimproduct.model.SpotifyFavourites
import com.ralbenor.naimproduct.model.SystemSettings
import com.ralbenor.naimproduct.model.Tidal
import com.ralbenor.naimproduct.model.Tracks
import com.ralbenor.naimproduct.model.Update
import com.ralbenor.naimproduct.model.leolib.InputSettingsManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.MusoDevice
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.device.access.LegacyAccessImpl
import com.ralbenor.nstream.device.albums.LeoAlbumsImpl
import com.ralbenor.nstream.device.analytics.AnalyticsModel
import com.ralbenor.nstream.device.artists.LeoArtistsImpl
import com.ralbenor.nstream.device.features.LegacyMusoProductFeatures
import com.ralbenor.nstream.device.features.LegacyUnitiProductFeatures
import com.ralbenor.nstream.device.features.LeoProductFeatures
import com.ralbenor.nstream.device.firmware.LegacyBonjourFirmware
import com.ralbenor.nstream.device.firmware.LegacyManualFirmware
import com.ralbenor.nstream.device.firmware.LeoFirmware
import com.ralbenor.nstream.device.genres.LeoGenresImpl
import com.ralbenor.nstream.device.inputs.InputSourcesImpl
import com.ralbenor.nstream.device.inputs.LegacyInputSettingsManagerImpl
import com.ralbenor.nstream.device.playqueue.LegacyPlayQueueImpl
import com.ralbenor.nstream.device.playqueue.LeoPlayQueueImpl
import com.ralbenor.nstream.device.power.LegacyPowerImpl
import com.ralbenor.nstream.device.power.LeoPowerImpl
import com.ralbenor.nstream.device.presets.LeoPresetsImpl
import com.ralbenor.nstream.device.presets.UnitiPresetsModel
import com.ralbenor.nstream.device.radio.LegacyRadioImpl
import com.ralbenor.nstream.device.radio.LeoRadioImpl
import com.ralbenor.nstream.device.settings.LegacyNetworkSettings
import com.ralbenor.nstream.device.settings.LegacySystemSettings
import com.ralbenor.nstream.device.settings.LeoNetworkSettings
import com.ralbenor.nstream.device.settings.LeoSystemSettings
import com.ralbenor.nstream.device.spotify.SpotifyFavouritesImpl
import com.ralbenor.nstream.device.stores.MusicStoresImpl
import com.ralbenor.nstream.device.tidal.LeoTidalImpl
import com.ralbenor.nstream.device.track.LeoTrackImpl
import com.ralbenor.nstream.device.update.LegacyUpdateImpl
import com.ralbenor.nstream.device.update.LeoUpdateImpl
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

// Private helpers that register each product component into its registry,
// building the component lazily where needed.
class NaimProductRepository(
    deviceRepository: NaimDeviceRepository,
    private val modelScope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val inAppLogger: InAppLogger,
    leoInstanceRepository: NaimLeoInstanceRepository
) : NaimProducts, NaimProductComponentsRegistry {

    // Alarms
    private val alarmRegistry: ComponentRegistry<Lazy<Alarms>> =
        ComponentRegistry()

    private fun registerAlarms(id: ProductId, leo: Leo, features: ProductFeatures) {
        // Alarms are registered only for products with the AlarmClock feature. For any other
        // product, the alarm registry gets no entry for this id.
        if (features.hasFeature(ProductFeature.AlarmClock)) {
            // Kotlin's default lazy is synchronized, so AlarmsImpl is built at most once, on first
            // access, even when called from several threads.
            alarmRegistry.set(
                id,
                lazy { AlarmsImpl(leo.leoProduct.ALARMS, modelScope, defaultDispatcher, ioDispatcher) }
            )
        }
    }

    // Access
    private val accessRegistry: ComponentRegistry<Lazy<Access>> =
        ComponentRegistry()

    // Albums
    private val albumsRegistry: ComponentRegistry<Lazy<Albums>> =
        ComponentRegistry()

    /**
     * The Lazy is returned so registerTracks can share this same instance instead of creating a
     * second albums component for the product.
     */
    private fun registerAlbums(id: ProductId, artists: Lazy<Artists>, leoProduct: LeoProduct, leoInstance: LeoInstance): Lazy<Albums> {
        // Artists are read only when this Albums value is first requested, so registering albums
        // never builds the artists component early.
        val albums: Lazy<Albums> = lazy { LeoAlbumsImpl(artists.value, leoProduct, leoInstance) }
        albumsRegistry.set(id, albums)
        return albums
    }

    // Analytics
    private val analyticsRegistry: ComponentRegistry<Lazy<Analytics>> =
        ComponentRegistry()

    private fun registerAnalytics(id: ProductId, device: Leo) {
        analyticsRegistry.set(id, lazy { AnalyticsModel(device.leoProduct.ANALYTICS) })
    }

    /**
     * The Uniti variant builds AnalyticsModel with no Leo analytics source.
     */
    private fun registerAnalytics(device: UnitiDevice) {
        analyticsRegistry.set(device.id, lazy { AnalyticsModel() })
    }

    // Artists
    private val artistsRegistry: ComponentRegistry<Lazy<Artists>> =
        ComponentRegistry()

    /**
     * The Lazy is returned so registerAlbums can reuse it. Artists must be registered before
     * albums, and albums before tracks.
     */
    private fun registerArtists(id: ProductId, leoProduct: LeoProduct): Lazy<Artists> {
        val artists = lazy { LeoArtistsImpl(leoProduct) }
        artistsRegistry.set(id, artists)
        return artists
    }

    // Genres
    private val genresRegistry: ComponentRegistry<Lazy<Genres>> =
        ComponentRegistry()

    private fun registerGenres(id: ProductId, leoProduct: LeoProduct) {
        genresRegistry.set(id, lazy { LeoGenresImpl(leoProduct) })
    }

    // Feature Availability
    private val featureAvailabilityRegistry: ComponentRegistry<ProductFeatures> =
        ComponentRegistry()

    /**
     * This builds the features eagerly and returns them, because the feature-gated registrations
     * (alarms, sleep, stores, presets, network, tidal) need them as input. It must therefore run
     * before those calls.
     */
    private fun registerFeatures(id: ProductId, device: Leo): ProductFeatures {
        val features = LeoProductFeatures(device.leoProduct)
        featureAvailabilityRegistry.set(id, features)
        return features
    }

    /**
     * Unlike the Leo overload, this returns nothing, because legacy registration passes no
     * features on to other components.
     */
    private fun registerFeatures(id: ProductId, device: UnitiDevice) {
        // Muso devices get their own feature set. Every other UnitiDevice falls back to the Uniti
        // one.
        if (device is MusoDevice) {
            featureAvailabilityRegistry.set(id, LegacyMusoProductFeatures(device))
        } else {
            featureAvailabilityRegistry.set(id, LegacyUnitiProductFeatures(device))
        }
    }

    // Firmware
    private val firmwareRegistry: ComponentRegistry<Lazy<Firmware>> =
        ComponentRegistry()

    private fun registerFirmware(id: ProductId, device: Leo) {
        firmwareRegistry.set(id, lazy { LeoFirmware(device, inAppLogger, modelScope) })
    }

    private fun registerFirmware(id: ProductId, device: UnitiDevice) {
        // The firmware type follows the same Muso/other split as features: Bonjour-based for Muso,
        // manual for the rest.
        if (device is MusoDevice) {
            firmwareRegistry.set(id, lazy { LegacyBonjourFirmware(device, inAppLogger) })
        } else {
            firmwareRegistry.set(id, lazy { LegacyManualFirmware(device) })
        }
    }

    // Input Sources
    private val inputSourcesRegistry: ComponentRegistry<Lazy<InputSources>> =
        ComponentRegistry()

    /**
     * This takes any Device and keys the entry by device.id, so Leo and legacy products share the
     * same input sources implementation.
     */
    private fun registerInputSources(device: Device) {
        inputSourcesRegistry.set(
            device.id, lazy { InputSourcesImpl(device) }
        )
    }

    // Legacy Access
    private fun registerLegacyAccess(id: ProductId) {
        // Access is registered only through this legacy path.
        accessRegistry.set(id, lazy { LegacyAccessImpl() })
    }

    // Legacy Input Settings Manager
    private val leoLibInputSettingsManager: ComponentRegistry<Lazy<InputSettingsManager>> =
        ComponentRegistry()

    private fun registerLegacyInputSettingsManager(id: ProductId, device: UnitiDevice) {
        leoLibInputSettingsManager.set(id, lazy { LegacyInputSettingsManagerImpl(device) })
    }

    // Music Stores
    private val musicStoreRegistry: ComponentRegistry<Lazy<MusicStores>> =
        ComponentRegistry()

    /**
     * The flags are read inside the lazy block, so their values are taken when stores are first
     * requested, not when they are registered.
     */
    private fun registerMusicStores(leo: Leo, features: ProductFeatures) {
        musicStoreRegistry.set(
            leo.id,
            lazy {
                MusicStoresImpl(
                    leo.leoProduct.STORES,
                    features.hasFeature(ProductFeature.MusicStore),
                    features.hasFeature(ProductFeature.ViewNetworkDrives)
                )
            }
        )
    }

    // Play Queue
    private val playQueueRegistry: ComponentRegistry<Lazy<PlayQueue>> =
        ComponentRegistry()

    private fun registerPlayQueue(device: Leo) {
        playQueueRegistry.set(
            device.id, lazy { LeoPlayQueueImpl(device.leoProduct.PLAY_QUEUE) }
        )
    }

    /**
     * The Lazy is returned so the caller can use the same play queue instance that was registered.
     */
    private fun registerPlayQueue(legacy: UnitiDevice): Lazy<PlayQueue> {
        val playQueue = lazy { LegacyPlayQueueImpl(legacy, inAppLogger) }
        playQueueRegistry.set(legacy.id, playQueue)
        return playQueue
    }

    // Presets
    private val presetRegistry: ComponentRegistry<Lazy<Presets>> =
        ComponentRegistry()

    /**
     * As with music stores, the Presets and MusicServicePresets flags are read on first access.
     */
    private fun registerPresets(leo: Leo, features: ProductFeatures) {
        presetRegistry.set(
            leo.id,
            lazy {
                LeoPresetsImpl(
                    leo.leoProduct.FAVOURITES,
                    leo,
                    features.hasFeature(ProductFeature.Presets),
                    features.hasFeature(ProductFeature.MusicServicePresets)
                )
            }
        )
    }

    private fun registerPresets(unitiDevice: UnitiDevice) {
        presetRegistry.set(
            unitiDevice.id, lazy { UnitiPresetsModel(unitiDevice, modelScope) }
        )
    }

    // Power
    private val powerRegistry: ComponentRegistry<Power> =
        ComponentRegistry()

    /**
     * Power is stored as a built instance, not a Lazy, so LeoPowerImpl is constructed as soon as
     * the product is registered.
     */
    private fun registerPower(id: ProductId, leo: Leo) {
        powerRegistry.set(
            id, LeoPowerImpl(
                leo, leo.productType, leo.leoProduct.POWER, leo.leoProduct.SYSTEM, modelScope
            )
        )
    }

    private fun registerPower(id: ProductId, legacy: UnitiDevice) {
        powerRegistry.set(
            id, LegacyPowerImpl(legacy)
        )
    }

    // Network Settings
    private val networkSettingsRegistry: ComponentRegistry<NetworkSettings> =
        ComponentRegistry()

    /**
     * Here the MusicStore flag is read once, at registration. Later changes to the features are
     * not picked up by this instance.
     */
    private fun registerNetworkSettings(leo: Leo, features: ProductFeatures) {
        networkSettingsRegistry.set(
            leo.id, LeoNetworkSettings(leo.leoProduct.NETWORK, features.hasFeature(ProductFeature.MusicStore))
        )
    }

    /**
     * This is built eagerly, like the Leo network settings.
     */
    private fun registerNetworkSettings(uniti: UnitiDevice) {
        networkSettingsRegistry.set(
            uniti.id, LegacyNetworkSettings(uniti)
        )
    }

    // System Settings
    private val systemSettingsRegistry: ComponentRegistry<SystemSettings> =
        ComponentRegistry()

    /**
     * This is built eagerly. It reads both the NETWORK and SYSTEM parts of the Leo product.
     */
    private fun registerSystemSettings(leo: Leo) {
        systemSettingsRegistry.set(
            leo.id, LeoSystemSettings(leo, leo.leoProduct.NETWORK, leo.leoProduct.SYSTEM)
        )
    }

    private fun registerSystemSettings(uniti: UnitiDevice) {
        systemSettingsRegistry.set(
            uniti.id, LegacySystemSettings(uniti)
        )
    }

    // Radio
    private val radioRegistry: ComponentRegistry<Lazy<Radio>> =
        ComponentRegistry()

    private fun registerRadio(id: ProductId, leoProduct: LeoProduct, leoInstance: LeoInstance) {
        radioRegistry.set(
            id,
            lazy {
                LeoRadioImpl(
                    leoProduct,
                    leoInstance,
                    modelScope
                )
            }
        )
    }

    private fun registerRadio(id: ProductId, legacyProduct: UnitiDevice) {
        radioRegistry.set(id, lazy { LegacyRadioImpl(legacyProduct) })
    }

    // Sleep
    private val sleepRegistry: ComponentRegistry<Lazy<Sleep>> =
        ComponentRegistry()

    private fun registerSleep(id: ProductId, leo: Leo, features: ProductFeatures) {
        // This uses the same AlarmClock gate as registerAlarms, so sleep and alarms are registered
        // together or not at all.
        if (features.hasFeature(ProductFeature.AlarmClock)) {
            sleepRegistry.set(
                id,
                lazy {
                    SleepImpl(
                        leo.leoProduct.ALARMS
                    )
                }
            )
        }
    }

    // Spotify Favourites
    private val spotifyFavouritesRegistry: ComponentRegistry<Lazy<SpotifyFavourites>> =
        ComponentRegistry()

    private fun registerSpotifyFavourites(id: ProductId, leoProduct: LeoProduct) {
        spotifyFavouritesRegistry.set(id, lazy { SpotifyFavouritesImpl(leoProduct) })
    }

    // Tidal
    private val tidalRegistry: ComponentRegistry<Lazy<Tidal>> =
        ComponentRegistry()

    /**
     * Tidal is registered for every Leo product. The feature flag is passed in instead of gating
     * registration, unlike alarms and sleep.
     */
    private fun registerTidal(device: Leo, features: ProductFeatures) {
        tidalRegistry.set(
            device.id,
            lazy { LeoTidalImpl(device.leoProduct, features.hasFeature(ProductFeature.Tidal)) })
    }

    // Tracks
    private val tracksRegistry: ComponentRegistry<Lazy<Tracks>> =
        ComponentRegistry()

    /**
     * Tracks depend on the albums Lazy and so, through it, on artists. Calling albums.value on
     * first use builds that whole chain once.
     */
    private fun registerTracks(id: ProductId, albums: Lazy<Albums>, leoProduct: LeoProduct, leoInstance: LeoInstance) {
        tracksRegistry.set(id, lazy { LeoTrackImpl(albums.value, leoProduct, leoInstance) })
    }

    // Update
    private val updateRegistry: ComponentRegistry<Lazy<Update>> =
        ComponentRegistry()

    /**
     * The awake, system and update details are read from leoInstance only when the update
     * component is first built.
     */
    private fun registerUpdate(device: Leo, leoInstance: LeoInstance) {
        updateRegistry.set(
            device.id,
            lazy {
                LeoUpdateImpl(
                    device,
                    leoInstance.awake,
                    leoInstance.systemDetails,
                    leoInstance.updateDetails,
                    leoInstance.processorUpdateDetails
                )
            }
        )
    }

    /**
     * Legacy products get an update component that takes only the id and needs no device.
     */
    private fun registerUpdate(id: ProductId) {
        updateRegistry.set(
            id,
            lazy { LegacyUpdateImpl() }
        )
    }
}
