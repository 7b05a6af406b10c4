package com.ralbenor.nstream.repository.implementations

import android.content.Context
import com.common.ralbenor.ModelLayerBackgroundObserver
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.About
import com.ralbenor.naimproduct.model.Access
import com.ralbenor.naimproduct.model.Alarms
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.naimproduct.model.AnalogueOutputSettings
import com.ralbenor.naimproduct.model.Analytics
import com.ralbenor.naimproduct.model.Artists
import com.ralbenor.naimproduct.model.Bluetooth
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.naimproduct.model.DigitalOutputSettings
import com.ralbenor.naimproduct.model.Firmware
import com.ralbenor.naimproduct.model.Genres
import com.ralbenor.naimproduct.model.InputSettings
import com.ralbenor.naimproduct.model.InputSources
import com.ralbenor.naimproduct.model.LegacyBrowse
import com.ralbenor.naimproduct.model.LightingSettings
import com.ralbenor.naimproduct.model.LinkManager
import com.ralbenor.naimproduct.model.Locales
import com.ralbenor.naimproduct.model.Multiroom
import com.ralbenor.naimproduct.model.MusicStores
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.naimproduct.model.NowPlayingManager
import com.ralbenor.naimproduct.model.PhonoSettings
import com.ralbenor.naimproduct.model.PlayQueue
import com.ralbenor.naimproduct.model.Power
import com.ralbenor.naimproduct.model.Presets
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.naimproduct.model.QobuzSettings
import com.ralbenor.naimproduct.model.Radio
import com.ralbenor.naimproduct.model.RipMonitor
import com.ralbenor.naimproduct.model.Setup
import com.ralbenor.naimproduct.model.Sleep
import com.ralbenor.naimproduct.model.SpotifyFavourites
import com.ralbenor.naimproduct.model.SystemAutomation
import com.ralbenor.naimproduct.model.SystemSettings
import com.ralbenor.naimproduct.model.Tidal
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
import com.ralbenor.nstream.ResourceUtilsImpl
import com.ralbenor.nstream.provisioning.WifiNetwork
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.dsl.module

class NaimProductRepository(
    private val modelLayerBackgroundObserver: ModelLayerBackgroundObserver,
    private val wifiNetwork: WifiNetwork,
    private val modelScope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val inAppLogger: InAppLogger,
) : NaimProducts, NaimProductComponentsRegistry {

    /**
     * Koin resolves both definitions below through this companion, so they are shared by every
     * instance of the repository, not built once per repository.
     */
    companion object : KoinComponent {
        private val appModule = module {
            // Because this is a single, Koin builds ResourceUtilsImpl on the first request and
            // then returns that same object every time after.
            single<ResourceUtils> {
                // get<Context>() only resolves if the running Koin graph already defines a
                // Context. Without it, the first request for ResourceUtils fails.
                ResourceUtilsImpl(get<Context>())
            }
        }

        private val persistantStoreUseCases = module {
            // Also a single, so every caller of PersistentStoreUseCases gets the one instance Koin
            // creates on first request.
            single<PersistentStoreUseCases> {
                PersistentStoreUseCasesImpl()
            }
        }
    }

    /**
     * mutableMapOf gives a LinkedHashMap that keeps insertion order and has no locking. Writes
     * from different dispatchers must therefore be kept from overlapping by the caller.
     */
    private val productIds: MutableMap<String, ProductId> = mutableMapOf()
    /**
     * Holds LeoInstance objects under String keys, in the same kind of map as productIds.
     */
    private val leoInstances: MutableMap<String, LeoInstance> = mutableMapOf()
    /**
     * Most registries hold Lazy wrappers, so a component is only built the first time its value is
     * read. Registering one therefore costs nothing until it is used.
     */
    private val aboutRegistry = ComponentRegistry<Lazy<About>>()
    private val accessRegistry = ComponentRegistry<Lazy<Access>>()
    private val alarmRegistry = ComponentRegistry<Lazy<Alarms>>()
    private val albumsRegistry = ComponentRegistry<Lazy<Albums>>()
    private val inputSettingsRegistry = ComponentRegistry<Lazy<InputSettings>>()
    private val analogueOutputSettingsRegistry = ComponentRegistry<Lazy<AnalogueOutputSettings>>()
    private val analyticsRegistry = ComponentRegistry<Lazy<Analytics>>()
    private val artistsRegistry = ComponentRegistry<Lazy<Artists>>()
    private val digitalOutputSettingsRegistry = ComponentRegistry<Lazy<DigitalOutputSettings>>()
    private val favouritesRegistry = ComponentRegistry<Lazy<DeviceFavourites>>()
    private val genresRegistry = ComponentRegistry<Lazy<Genres>>()
    private val playlistRegistry = ComponentRegistry<Lazy<DevicePlaylists>>()
    /**
     * Unlike its neighbours, this holds ProductFeatures directly rather than a Lazy, so each
     * stored object already exists when it is registered.
     */
    private val featureAvailabilityRegistry = ComponentRegistry<ProductFeatures>()
    private val firmwareRegistry = ComponentRegistry<Lazy<Firmware>>()
    private val inputSourcesRegistry = ComponentRegistry<Lazy<InputSources>>()
    private val locales = ComponentRegistry<Lazy<Locales>>()
    private val musicStoreRegistry = ComponentRegistry<Lazy<MusicStores>>()
    private val naimPlayer = ComponentRegistry<Lazy<NaimPlayback>>()
    /**
     * Held without Lazy, so NetworkSettings objects are built before they are registered.
     */
    private val networkSettingsRegistry = ComponentRegistry<NetworkSettings>()
    private val nowPlaying = ComponentRegistry<Lazy<NowPlayingManager>>()
    private val phonoSettingsRegistry = ComponentRegistry<Lazy<PhonoSettings>>()
    private val playQueueRegistry = ComponentRegistry<Lazy<PlayQueue>>()
    /**
     * Held without Lazy, so Power objects exist as soon as they are registered.
     */
    private val powerRegistry = ComponentRegistry<Power>()

    /**
     * Has the same element type as analogueOutputSettingsRegistry. Code can only tell the two
     * apart by which field it uses, never by type.
     */
    private val preampOutputSettingsRegistry = ComponentRegistry<Lazy<AnalogueOutputSettings>>()
    private val presetRegistry = ComponentRegistry<Lazy<Presets>>()
    private val qobuzPlayer = ComponentRegistry<Lazy<QobuzPlayback>>()
    private val qobuzSettingsRegistry = ComponentRegistry<Lazy<QobuzSettings>>()
    private val radioRegistry = ComponentRegistry<Lazy<Radio>>()
    private val ripMonitorRegistry = ComponentRegistry<Lazy<RipMonitor>>()
    private val setup = ComponentRegistry<Lazy<Setup>>()
    private val sleepRegistry = ComponentRegistry<Lazy<Sleep>>()
    private val spotifyFavouritesRegistry = ComponentRegistry<Lazy<SpotifyFavourites>>()
    /**
     * Held without Lazy, so SystemSettings objects exist as soon as they are registered.
     */
    private val systemSettingsRegistry = ComponentRegistry<SystemSettings>()
    private val tracksRegistry = ComponentRegistry<Lazy<Tracks>>()
    private val tidalPlayer = ComponentRegistry<Lazy<TidalPlayback>>()
    private val tidalRegistry = ComponentRegistry<Lazy<Tidal>>()
    private val upnpPlayer = ComponentRegistry<Lazy<UpnpPlayback>>()
    /**
     * Held without Lazy, so UserConnection objects exist as soon as they are registered.
     */
    private val userConnection = ComponentRegistry<UserConnection>()
    private val volume = ComponentRegistry<Lazy<Volume>>()
    private val lightingSettingsRegistry = ComponentRegistry<Lazy<LightingSettings>>()
    private val multiroom = ComponentRegistry<Lazy<Multiroom>>()
    private val usb = ComponentRegistry<Lazy<USB>>()
    private val systemAutomation = ComponentRegistry<Lazy<SystemAutomation>>()
    private val upnpRegistry = ComponentRegistry<Lazy<UPnP>>()
    /**
     * legacyUsb, legacyRadio and upnpCompat all hold Lazy<LegacyBrowse>. A lookup by type alone
     * cannot pick between them, so each caller has to name the right field.
     */
    private val legacyUsb= ComponentRegistry<Lazy<LegacyBrowse>>()
    private val legacyRadio = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val upnpCompat = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val bluetoothRegistry = ComponentRegistry<Lazy<Bluetooth>>()
    private val linkManager = ComponentRegistry<Lazy<LinkManager>>()
    /**
     * The leoLib registries keep their own managers apart from the naimproduct model components
     * above, even where the names overlap, such as InputSettingsManager and inputSettingsRegistry.
     */
    private val leoLibInputSettingsManager = ComponentRegistry<Lazy<InputSettingsManager>>()
    private val leoLibLocaleManager = ComponentRegistry<Lazy<LocaleManager>>()
    private val leoLibNetworkManager = ComponentRegistry<Lazy<NetworkManager>>()
    private val leoLibNightModeManager = ComponentRegistry<Lazy<NightModeManager>>()
    private val leoLibPowerManager = ComponentRegistry<Lazy<PowerManager>>()
    private val leoLibAnalyticsManager = ComponentRegistry<Lazy<AnalyticsManager>>()
    private val leoLibSystemManager = ComponentRegistry<Lazy<SystemManager>>()
    private val leoLibUserInterfaceManager = ComponentRegistry<Lazy<UserInterfaceManager>>()
    private val leoLibRemoteControlManager = ComponentRegistry<Lazy<RemoteControlManager>>()
    private val leoLibOutputManager = ComponentRegistry<Lazy<OutputManager>>()
    private val leoLibLevelsManager = ComponentRegistry<Lazy<LevelsManager>>()
    private val leoLibUpdateManager = ComponentRegistry<Lazy<UpdateManager>>()
    private val leoLibSleepTimerManager = ComponentRegistry<Lazy<SleepTimerManager>>()
    private val leoLibRoomCalibrationManager = ComponentRegistry<Lazy<RoomCalibrationManager>>()
    /**
     * updateRegistry holds the model Update, while leoLibUpdateManager holds the leolib
     * UpdateManager. They are separate registries, and filling one does not fill the other.
     */
    private val updateRegistry = ComponentRegistry<Lazy<Update>>()
    private val leoLibRadioManager = ComponentRegistry<Lazy<RadioManager>>()
    private val leoLibFavouritesManager  = ComponentRegistry<Lazy<FavouritesManager>>()

}
