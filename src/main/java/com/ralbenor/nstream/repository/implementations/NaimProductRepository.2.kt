package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.About
import com.ralbenor.naimproduct.model.Access
import com.ralbenor.naimproduct.model.Alarms
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.naimproduct.model.AnalogueOutputSettings
import com.ralbenor.naimproduct.model.Analytics
import com.ralbenor.naimproduct.model.Artists
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.naimproduct.model.Firmware
import com.ralbenor.naimproduct.model.Genres
import com.ralbenor.naimproduct.model.InputSources
import com.ralbenor.naimproduct.model.MusicStores
import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.naimproduct.model.PhonoSettings
import com.ralbenor.naimproduct.model.PlayQueue
import com.ralbenor.naimproduct.model.Power
import com.ralbenor.naimproduct.model.Presets
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.QobuzSettings
import com.ralbenor.naimproduct.model.Radio
import com.ralbenor.naimproduct.model.Sleep
import com.ralbenor.naimproduct.model.SpotifyFavourites
import com.ralbenor.naimproduct.model.SystemSettings
import com.ralbenor.naimproduct.model.Tidal
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import com.ralbenor.types.Request
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope

/**
 * Holds each product's components keyed by ProductId, filled by the registerComponents overloads.
 * Most registries wrap the component in Lazy, so it is built on the first getter call that reads
 * value, not at registration.
 */
class NaimProductRepository(private val modelScope: CoroutineScope) : NaimProducts, NaimProductComponentsRegistry {

    /**
     * Keyed by product IP address. Only the Leo overload writes these, and a second product
     * registered at the same address replaces the earlier entry.
     */
    private val productIds = mutableMapOf<String, ProductId>()
    private val leoInstances = mutableMapOf<String, LeoInstance>()

    private val aboutRegistry: ComponentRegistry<Lazy<About>> = ComponentRegistry()
    private val accessRegistry: ComponentRegistry<Lazy<Access>> = ComponentRegistry()
    private val alarmRegistry: ComponentRegistry<Lazy<Alarms>> = ComponentRegistry()
    private val albumsRegistry: ComponentRegistry<Lazy<Albums>> = ComponentRegistry()
    private val analogueOutputSettingsRegistry: ComponentRegistry<Lazy<AnalogueOutputSettings>> = ComponentRegistry()
    private val analyticsRegistry: ComponentRegistry<Lazy<Analytics>> = ComponentRegistry()
    private val artistsRegistry: ComponentRegistry<Lazy<Artists>> = ComponentRegistry()
    private val favouritesRegistry: ComponentRegistry<Lazy<DeviceFavourites>> = ComponentRegistry()
    private val genresRegistry: ComponentRegistry<Lazy<Genres>> = ComponentRegistry()
    private val playlistRegistry: ComponentRegistry<Lazy<DevicePlaylists>> = ComponentRegistry()

    /**
     * Features, network settings, power and system settings are stored as built objects rather
     * than Lazy, so their getters return the stored value directly.
     */
    private val featureAvailabilityRegistry: ComponentRegistry<ProductFeatures> = ComponentRegistry()
    private val firmwareRegistry: ComponentRegistry<Lazy<Firmware>> = ComponentRegistry()
    private val inputSourcesRegistry: ComponentRegistry<Lazy<InputSources>> = ComponentRegistry()
    private val musicStoreRegistry: ComponentRegistry<Lazy<MusicStores>> = ComponentRegistry()
    private val networkSettingsRegistry: ComponentRegistry<NetworkSettings> = ComponentRegistry()
    private val phonoSettingsRegistry: ComponentRegistry<Lazy<PhonoSettings>> = ComponentRegistry()
    private val playQueueRegistry: ComponentRegistry<Lazy<PlayQueue>> = ComponentRegistry()
    private val powerRegistry: ComponentRegistry<Power> = ComponentRegistry()
    private val presetRegistry: ComponentRegistry<Lazy<Presets>> = ComponentRegistry()
    private val qobuzSettingsRegistry: ComponentRegistry<Lazy<QobuzSettings>> = ComponentRegistry()
    private val radioRegistry: ComponentRegistry<Lazy<Radio>> = ComponentRegistry()
    private val sleepRegistry: ComponentRegistry<Lazy<Sleep>> = ComponentRegistry()
    private val spotifyFavouritesRegistry: ComponentRegistry<Lazy<SpotifyFavourites>> = ComponentRegistry()
    private val systemSettingsRegistry: ComponentRegistry<SystemSettings> = ComponentRegistry()
    private val tidalRegistry: ComponentRegistry<Lazy<Tidal>> = ComponentRegistry()

    /**
     * The features returned by registerFeatures are passed to many later steps, so feature
     * registration must stay ahead of them.
     */
    override fun registerComponents(product: Leo, leoInstance: LeoInstance) {
        leoInstances[product.ipAddress] = leoInstance
        productIds[product.ipAddress] = product.id

        //NaimProductFeatures
        val features = registerFeatures(product.id, product)

        registerSystemSettings(product)

        registerAbout(product.id, leoInstance, features)
        registerAccess(product.id, leoInstance, features)
        registerAlarms(product.id, product, features)
        registerBluetooth(product.id, leoInstance)
        registerInputSettings(product, features)
        // The artists result feeds registerAlbums, and the albums result feeds registerTracks, so
        // these calls must keep this relative order.
        val artists = registerArtists(product.id, product.leoProduct)
        val albums = registerAlbums(product.id, artists, product.leoProduct, leoInstance)
        registerSleep(product.id, product, features)
        registerPower(product.id, product)
        registerFirmware(product.id, product)
        registerUpdate(product, leoInstance)
        registerAnalytics(product.id, product)
        registerSpotifyFavourites(product.id, product.leoProduct)
        registerNetworkSettings(product, features)
        registerInputSources(product)
        registerPlayQueue(product)
        registerMusicStores(product, features)
        registerTidal(product, features)
        registerQobuzSettings(product)
        registerPlayers(product)
        registerUserConnect(product, features)
        registerSetup(product)
        registerLocales(product)
        registerQobuzSettings(product)
        registerPhonoSettings(product)
        registerAnalogueOutputSettings(product, features)
        registerDigitalOutputSettings(product, features)
        registerPreampOutputSettings(product, features)
        registerVolume(product, leoInstance, modelScope, features)
        registerNowPlaying(product, leoInstance)
        registerRipMonitor(product, features)
        registerGenres(product.id, product.leoProduct)
        registerRadio(product.id, product.leoProduct, leoInstance)
        registerTracks(product.id, albums, product.leoProduct, leoInstance)
        registerLightingSettings(product)

        registerMultiroom(product)

        registerUSB(product)
        registerSystemAutomation(product, leoInstance)
        registerUPnP(product, leoInstance)
        registerLinksManager(product, leoInstance)
        registerFavourites(product)
        registerPresets(product, features)
        registerPlaylists(product)

        // LeoLibrary Components
        registerLeoLibInputSettings(product, leoInstance)
        registerLeoLibLocaleManager(product.id, leoInstance)
        registerLeoLibNetworkManager(product.id, leoInstance)
        registerLeoLibNightModeManager(product.id, leoInstance)
        registerLeoLibPowerManager(product.id, leoInstance)
        registerLeoLibAnalyticsManager(product.id, leoInstance)
        registerLeoLibSystemManager(product.id, leoInstance)
        registerLeoLibUserInterfaceManager(product.id, leoInstance)
        registerLeoLibRemoteControlManager(product.id, leoInstance)
        registerLeoLibOutputManager(product.id, leoInstance)
        registerLeoLibLevelsManager(product.id, leoInstance)
        registerLeoLibUpdateManager(product.id, leoInstance)
        registerLeoLibRoomCalibrationManager(product.id, leoInstance)
        registerLeoLibSleepTimerManager(product.id, leoInstance)
        registerLeoLibRadioManager(product.id, leoInstance)
        registerLeoLibFavouritesManager(product.id, leoInstance)
    }

    /**
     * Unlike the Leo overload, this records no IP address or LeoInstance, so getLeoInstance and
     * getProductId return null for these devices.
     */
    override fun registerComponents(product: UnitiDevice) {
        registerPower(product.id, product)

        registerPresets(product)

        registerFirmware(product.id, product)
        registerUpdate(product.id)
        registerAnalytics(product)
        registerFeatures(product.id, product)
        registerNetworkSettings(product)
        registerInputSources(product)
        registerTidal(product)
        // The play queue result is passed to registerNowPlaying, so it must be registered before
        // now playing.
        val nowPlaying = registerPlayQueue(product)
        registerPlayers(product)
        registerUserConnect(product)
        registerSystemSettings(product)
        registerVolume(product)
        registerNowPlaying(product, nowPlaying)

        registerInputSettings(product)

        registerRadio(product.id, product)

        registerMultiroom(product)

        registerLegacyUSB(product)
        registerUPnP(product)

        registerLegacyRadio(product)
        registerUPnPCompat(product)

        registerBluetooth(product)

        registerLegacyPowerManager(product.id, product)
        registerLegacyInputSettingsManager(product.id, product)
        registerLegacyAccess(product.id)
    }

    override fun getLeoInstance(ipAddress: String): LeoInstance? {
        return this.leoInstances[ipAddress]
    }

    override fun getProductId(ipAddress: String): ProductId? {
        return this.productIds[ipAddress]
    }

    /**
     * Nullable getters return null when the product has no entry. Reading value builds the
     * component once, and later calls get the same instance from the Lazy.
     */
    override fun getAbout(product: ProductId): About? {
        return this.aboutRegistry.get(product)?.value
    }

    override fun getAccess(product: ProductId): Access? {
        return this.accessRegistry.get(product)?.value
    }

    override fun getAlarms(product: ProductId): Alarms? {
        return this.alarmRegistry.get(product)?.value
    }

    override fun getAlbums(product: ProductId): Albums? {
        return this.albumsRegistry.get(product)?.value
    }

    override fun getArtists(product: ProductId): Artists? {
        return this.artistsRegistry.get(product)?.value
    }

    /**
     * Unlike the nullable getters, this throws IllegalArgumentException when no presets are
     * registered for the product.
     */
    override fun getPresets(product: ProductId): Presets {
        return this.presetRegistry.get(product)?.value
            ?: throw IllegalArgumentException("No Presets Model For DeviceId=$product")
    }

    override fun getSleepForDevice(product: ProductId): Sleep? {
        return this.sleepRegistry.get(product)?.value
    }

    /**
     * Precondition: the product must already be registered, or the !! throws NullPointerException.
     * The same holds for the firmware, features, input sources and system settings getters.
     */
    override fun getPowerForDevice(product: ProductId): Power {
        return this.powerRegistry.get(product)!!
    }

    override fun getFirmwareForDevice(product: ProductId): Firmware {
        return this.firmwareRegistry.get(product)!!.value
    }

    override fun getGenres(product: ProductId): Genres? {
        return this.genresRegistry.get(product)?.value
    }

    override fun getAnalyticsForDevice(product: ProductId): Analytics? {
        return this.analyticsRegistry.get(product)?.value
    }

    override fun getFeaturesForProduct(product: ProductId): ProductFeatures {
        return this.featureAvailabilityRegistry.get(product)!!
    }

    override fun getFavouritesForDevice(product: ProductId): DeviceFavourites? {
        return this.favouritesRegistry.get(product)?.value
    }

    override fun getPlaylistsForDevice(product: ProductId): DevicePlaylists? {
        return this.playlistRegistry.get(product)?.value
    }

    override fun getSpotifyFavouritesForDevice(product: ProductId): SpotifyFavourites? {
        return this.spotifyFavouritesRegistry.get(product)?.value
    }

    override fun getInputSourcesForDevice(product: ProductId): InputSources {
        return this.inputSourcesRegistry.get(product)!!.value
    }

    override fun getPlayQueueForDevice(product: ProductId): PlayQueue? {
        return this.playQueueRegistry.get(product)?.value
    }

    override fun getMusicStoresForDevice(product: ProductId): MusicStores? {
        return this.musicStoreRegistry.get(product)?.value
    }

    /**
     * Returned as stored, with no Lazy to unwrap. It is null when the product has no entry.
     */
    override fun getNetworkSettingsForDevice(product: ProductId): NetworkSettings? {
        return this.networkSettingsRegistry.get(product)
    }

    override fun getSystemSettings(product: ProductId): SystemSettings {
        return this.systemSettingsRegistry.get(product)!!
    }

    override fun getTidalForDevice(product: ProductId): Tidal? {
        return this.tidalRegistry.get(product)?.value
    }

    override fun getQobuzSettingsForDevice(product: ProductId): QobuzSettings? {
        return this.qobuzSettingsRegistry.get(product)?.value
    }

    /**
     * A missing entry becomes Request.Failure with Radio.Failure.CACHE instead of null, so callers
     * handle absence through the Request result.
     */
    override fun getRadio(product: ProductId): Request<Radio, Radio.Failure> {
        return this.radioRegistry.get(product)?.value?.let {
            Request.Success(it)
        } ?: Request.Failure(Radio.Failure.CACHE, "Failed to retrieve from Cache")
    }

    override fun getPhonoSettingsForDevice(product: ProductId): PhonoSettings? {
        return this.phonoSettingsRegistry.get(product)?.value
    }

    override fun getAnalogueOutputSettingsForDevice(product: ProductId): AnalogueOutputSettings? {
        return this.analogueOutputSettingsRegistry.get(product)?.value
    }

}
