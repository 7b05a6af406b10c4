/*
 * Sets up the app's Koin container and keeps a per-product registry of the objects that model each
 * part of a device. The companion's start must run first, because it starts Koin. After that,
 * addModules builds the Qobuz, Tidal, favourites, metadata and use-case objects once, hands the
 * same instances to many bindings and loads them with loadKoinModules. Each repository instance is
 * filled product by product: one registerComponents overload handles Leo products and the other
 * UnitiDevice products, and each writes ComponentRegistry entries under the product id. Most
 * entries are Kotlin lazy wrappers, so a component is built only when a getter first reads it, and
 * getters return null or throw when nothing was registered for that id.
 */
package com.ralbenor.nstream.repository.implementations

import android.content.Context
import com.android.volley.toolbox.Volley
import com.common.ralbenor.ModelLayerBackgroundObserver
import com.common.ralbenor.defaultUserAgent
import com.common.ralbenor.logging.CloudLog
import com.garmevio.uiModule
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.prirador.domain.log.FocalAnalytics
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.AvailableRoomsUseCases
import com.prirador.domain.usecases.CoreSetupUseCases
import com.prirador.domain.usecases.LocalizationUseCases
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.prirador.domain.usecases.PersistantStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.WifiSetupUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.prirador.domain.usecases.SearchUseCases
import com.prirador.domain.usecases.VolumeHardwareButtonsUseCases
import com.prirador.domain.usecases.settings.InputSettingsUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.audiometadata.audioMetadataModule
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzCatalogue
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediatorImpl
import com.ralbenor.certificate.koin.certificateModule
import com.ralbenor.contextmenu.contextMenuModule
import com.ralbenor.focal.model.setupFocalModelLayer
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.model.favourites.createFavourites
import com.ralbenor.naimproduct.implementations.alarms.AlarmsImpl
import com.ralbenor.naimproduct.implementations.alarms.SleepImpl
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
import com.ralbenor.naimproduct.model.ProductFeature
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
import com.ralbenor.naimproductrepository.models.Discovery
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import com.ralbenor.nstream.ResourceUtilsImpl
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.MusoDevice
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.device.about.AboutImpl
import com.ralbenor.nstream.device.access.AccessImpl
import com.ralbenor.nstream.device.access.LegacyAccessImpl
import com.ralbenor.nstream.device.albums.LeoAlbumsImpl
import com.ralbenor.nstream.device.analytics.AnalyticsModel
import com.ralbenor.nstream.device.artists.LeoArtistsImpl
import com.ralbenor.nstream.device.bluetooth.LegacyBluetoothImpl
import com.ralbenor.nstream.device.bluetooth.LeoBluetoothImpl
import com.ralbenor.nstream.device.favourites.LeoFavouritesImpl
import com.ralbenor.nstream.device.features.LegacyMusoProductFeatures
import com.ralbenor.nstream.device.features.LegacyUnitiProductFeatures
import com.ralbenor.nstream.device.features.LeoProductFeatures
import com.ralbenor.nstream.device.firmware.LegacyBonjourFirmware
import com.ralbenor.nstream.device.firmware.LegacyManualFirmware
import com.ralbenor.nstream.device.firmware.LeoFirmware
import com.ralbenor.nstream.device.genres.LeoGenresImpl
import com.ralbenor.nstream.device.inputs.InputSourcesImpl
import com.ralbenor.nstream.device.inputs.LegacyInputSettingsManagerImpl
import com.ralbenor.nstream.device.legacybrowse.LegacyBrowseImpl
import com.ralbenor.nstream.device.leolib.AnalyticsManagerImpl
import com.ralbenor.nstream.device.leolib.FavouritesManagerImpl
import com.ralbenor.nstream.device.leolib.InputSettingsManagerImpl
import com.ralbenor.nstream.device.leolib.LevelsManagerImpl
import com.ralbenor.nstream.device.leolib.LocaleManagerImpl
import com.ralbenor.nstream.device.leolib.NetworkManagerImpl
import com.ralbenor.nstream.device.leolib.NightModeManagerImpl
import com.ralbenor.nstream.device.leolib.OutputManagerImpl
import com.ralbenor.nstream.device.leolib.PowerManagerImpl
import com.ralbenor.nstream.device.leolib.RadioManagerImpl
import com.ralbenor.nstream.device.leolib.RemoteControlManagerImpl
import com.ralbenor.nstream.device.leolib.RoomCalibrationManagerImpl
import com.ralbenor.nstream.device.leolib.SleepTimerManagerImpl
import com.ralbenor.nstream.device.leolib.UpdateManagerImpl
import com.ralbenor.nstream.device.leolib.UserInterfaceManagerImpl
import com.ralbenor.nstream.device.links.LinkManagerImpl
import com.ralbenor.nstream.device.multiroom.LegacyMultiroomImpl
import com.ralbenor.nstream.device.multiroom.LeoMultiroomImpl
import com.ralbenor.nstream.device.multiroom.MultiroomDelegateImpl
import com.ralbenor.nstream.device.nowplaying.LegacyNowPlayingImpl
import com.ralbenor.nstream.device.nowplaying.LeoNowPlayingImpl
import com.ralbenor.nstream.device.playback.NaimPlaybackImpl
import com.ralbenor.nstream.device.playback.QobuzPlaybackImpl
import com.ralbenor.nstream.device.playback.TidalPlaybackImpl
import com.ralbenor.nstream.device.playback.UpnpPlaybackImpl
import com.ralbenor.nstream.device.playlists.LeoPlaylistsImpl
import com.ralbenor.nstream.device.playqueue.LegacyPlayQueueImpl
import com.ralbenor.nstream.device.playqueue.LeoPlayQueueImpl
import com.ralbenor.nstream.device.power.LegacyPowerImpl
import com.ralbenor.nstream.device.power.LegacyPowerManagerImpl
import com.ralbenor.nstream.device.power.LeoPowerImpl
import com.ralbenor.nstream.device.presets.LeoPresetsImpl
import com.ralbenor.nstream.device.presets.UnitiPresetsModel
import com.ralbenor.nstream.device.radio.LegacyRadioImpl
import com.ralbenor.nstream.device.radio.LeoRadioImpl
import com.ralbenor.nstream.device.ripmonitor.RipMonitorImpl
import com.ralbenor.nstream.device.settings.LegacyInputSettings
import com.ralbenor.nstream.device.settings.LegacyNetworkSettings
import com.ralbenor.nstream.device.settings.LegacySystemSettings
import com.ralbenor.nstream.device.settings.LeoAnalogueOutputSettings
import com.ralbenor.nstream.device.settings.LeoDigitalOutputSettings
import com.ralbenor.nstream.device.settings.LeoInputSettings
import com.ralbenor.nstream.device.settings.LeoLightingSettings
import com.ralbenor.nstream.device.settings.LeoLocaleSettings
import com.ralbenor.nstream.device.settings.LeoNetworkSettings
import com.ralbenor.nstream.device.settings.LeoPhonoSettings
import com.ralbenor.nstream.device.settings.LeoQobuzSettings
import com.ralbenor.nstream.device.settings.LeoSystemAutomation
import com.ralbenor.nstream.device.settings.LeoSystemSettings
import com.ralbenor.nstream.device.setup.LeoSetup
import com.ralbenor.nstream.device.spotify.SpotifyFavouritesImpl
import com.ralbenor.nstream.device.stores.MusicStoresImpl
import com.ralbenor.nstream.device.system.LegacySystemManagerImpl
import com.ralbenor.nstream.device.system.SystemManagerImpl
import com.ralbenor.nstream.device.tidal.LegacyTidalImpl
import com.ralbenor.nstream.device.tidal.LeoTidalImpl
import com.ralbenor.nstream.device.track.LeoTrackImpl
import com.ralbenor.nstream.device.update.LegacyUpdateImpl
import com.ralbenor.nstream.device.update.LeoUpdateImpl
import com.ralbenor.nstream.device.upnp.UPnPImpl
import com.ralbenor.nstream.device.usb.USBImpl
import com.ralbenor.nstream.device.userconnect.LegacyUserConnection
import com.ralbenor.nstream.device.userconnect.LeoUserConnection
import com.ralbenor.nstream.device.volume.LegacyVolumeImpl
import com.ralbenor.nstream.device.volume.VolumeImpl
import com.ralbenor.nstream.provisioning.ProvisionedNaimProducts
import com.ralbenor.nstream.provisioning.SentryProvisioningImpl
import com.ralbenor.nstream.provisioning.WifiNetwork
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import com.ralbenor.nstream.repository.UpnpPlaylistMediatorImpl
import com.ralbenor.nstream.repository.WorkaroundNaimCatalogue
import com.ralbenor.nstream.repository.WorkaroundTidalCatalogue
import com.ralbenor.nstream.repository.WorkaroundUpnpCatalogue
import com.ralbenor.nstream.repository.implementations.android.AnalyticsUseCasesImpl
import com.ralbenor.nstream.repository.implementations.android.FocalAnalyticsImpl
import com.ralbenor.nstream.repository.implementations.android.LocalizationUseCasesImpl
import com.ralbenor.provisioning.ManuallyAddedProducts
import com.ralbenor.provisioning.NaimProductInitialiser
import com.ralbenor.qobuzsdk.QobuzSdk
import com.ralbenor.qobuzsdk.qobuzSdk
import com.ralbenor.repository.repositoryUseCases
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import com.ralbenor.tidalbrowser.repository.TidalBrowserUseCasesImpl
import com.ralbenor.tidalbrowser.repository.TidalImpl
import com.ralbenor.tidallib.data.TidalInstance
import com.ralbenor.types.Request
import com.ralbenor.util.SentryProvisioning
import com.ralbenor.wifisetup.wifiSetupModule
import kotlin.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Implements both the product lookup interface and the registration interface, so the same object
 * is filled by registerComponents and read by the getters. The constructor arguments are not used
 * directly; they are passed into the components this class builds.
 */
class NaimProductRepository(
    private val modelLayerBackgroundObserver: ModelLayerBackgroundObserver,
    private val wifiNetwork: WifiNetwork,
    private val modelScope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val inAppLogger: InAppLogger,
) : NaimProducts, NaimProductComponentsRegistry {

    /**
     * The companion holds the process-wide Koin setup. Its functions use no instance state, so
     * they can run before any repository object exists.
     */
    companion object : KoinComponent {
        /**
         * Binds ResourceUtils once. The Context it resolves is the one registered by
         * androidContext in start, so this module can only resolve after start has run.
         */
        private val appModule = module {
            single<ResourceUtils> {
                ResourceUtilsImpl(get<Context>())
            }
        }

        /**
         * PersistentStoreUseCasesImpl is created on first lookup, because Koin singles are lazy by
         * default, and then reused.
         */
        private val persistantStoreUseCases = module {
            single<PersistentStoreUseCases> {
                PersistentStoreUseCasesImpl()
            }
        }

        /**
         * Starts the global Koin application with the base bindings the addModules graph relies
         * on: Context, AppPrefsDataStore, SentryProvisioning, OkHttpClient and the telemetry
         * InAppLogger. Koin keeps a single started application, so this is meant to be called
         * once, before addModules.
         */
        fun start(context: Context, inAppLogger: InAppLogger) {

            startKoin {
                // declare used Android context
                androidLogger(Level.ERROR)
                // Registers the context so that get<Context>() and androidApplication() inside
                // these modules resolve to it.
                androidContext(context)
                modules(
                    persistantStoreUseCases,
                    module {
                        // Built from the captured start argument rather than from a Koin lookup.
                        single<AppPrefsDataStore> {
                            FocalAppPrefsImpl(context)
                        }
                    },
                    appModule,
                    module {
                        // androidApplication() reads the Application from the context registered
                        // above. The context passed to start should therefore be the Application.
                        single<SentryProvisioning> { SentryProvisioningImpl(androidApplication()) }
                        // Binds the caller's logger as the telemetry InAppLogger. addModules later
                        // exposes the same object under com.prirador.domain.InAppLogger as well.
                        single<InAppLogger> { inAppLogger }
                    },
                    module {
                        // A default OkHttpClient with no interceptors or timeouts configured here.
                        // Everything that asks Koin for an OkHttpClient shares it.
                        single<okhttp3.OkHttpClient> {
                            OkHttpClient.Builder()
                                .build()
                        }
                    }
                )
            }
        }

        /**
         * Creates a TidalInstance and a TidalImpl over it, then cross-wires the callbacks of the
         * global TidalAPI singleton with that instance's auth manager. It returns a module
         * exposing TidalBrowserUseCases over the same TidalImpl. The callbacks are installed when
         * this function runs, not when the use cases are first resolved.
         */
        private fun tidalBrowserUseCases(
            context: Context,
            modelScope: CoroutineScope,
        ): Module {

            // Each call makes a new TidalInstance. Its tidalAPI and authManager are what TidalImpl
            // and the callbacks below work with.
            val tdli = TidalInstance(context)
            val tidalImpl = TidalImpl(tdli.tidalAPI, tdli.authManager, modelScope)

            // A token refreshed by the auth manager is pushed to TidalAPI, and the next block does
            // the reverse. Both sides therefore hold the latest access token, whichever side
            // refreshed it.
            tdli.authManager.setOnTokenRefresh { accessToken: String ->
                TidalAPI.instance().refreshAccessToken(accessToken)
            }
            TidalAPI.instance().setOnTokenRefresh { accessToken: String ->
                tdli.authManager.refreshAccessToken(
                    accessToken
                )
            }
            // Keeps the auth manager's session in step with a login made through TidalAPI. The
            // four token and expiry strings are passed through unchanged, in the same order.
            TidalAPI.instance()
                .setOnLoggedIn { accessToken: String, accessTokenExpiry: String, refreshToken: String, refreshTokenExpiry: String ->
                    tdli.authManager.setSession(
                        accessToken,
                        accessTokenExpiry,
                        refreshToken,
                        refreshTokenExpiry
                    )
                }
            // Mirrors a favourite removal made through TidalAPI into TidalImpl, choosing the call
            // by the model's subtype. A TDLModel of any other type does nothing.
            TidalAPI.instance().setFavouriteDeleted { model: TDLModel ->
                when (model) {
                    is TDLPlaylist -> tidalImpl.removeUserPlaylist(model.modelId)
                    is TDLAlbum -> tidalImpl.removeFavouriteAlbum(model.modelId)
                    is TDLArtist -> tidalImpl.removeFavouriteArtist(model.modelId)
                    is TDLTrack -> tidalImpl.removeFavouriteTrack(model.modelId)
                }
                // A lambda's last expression is its result, so Unit is returned explicitly instead
                // of the value of the when.
                Unit
            }
            // saveFavourite is a suspend function, so it runs in a coroutine on modelScope. The
            // callback returns at once, and any exception goes to that scope rather than back to
            // TidalAPI.
            TidalAPI.instance().setFavouriteSaved { model: TDLModel ->
                modelScope.launch { saveFavourite(model, tidalImpl) }
                // Discards the Job returned by launch so that the callback yields Unit.
                Unit
            }

            val tidalBrowserUseCasesModule: Module = module {
                // The use cases share the TidalImpl whose favourites the callbacks above keep
                // updated.
                single<TidalBrowserUseCases> { TidalBrowserUseCasesImpl(tidalImpl) }
            }
            return tidalBrowserUseCasesModule
        }

        // The counterpart of setFavouriteDeleted: other TDLModel subtypes are ignored.
        private suspend fun saveFavourite(model: TDLModel, tidalImpl: TidalImpl) {
            when (model) {
                is TDLPlaylist -> tidalImpl.addUserPlaylist(model.modelId)
                is TDLAlbum -> tidalImpl.addFavouriteAlbum(model.modelId)
                is TDLArtist -> tidalImpl.addFavouriteArtist(model.modelId)
                is TDLTrack -> tidalImpl.addFavouriteTrack(model.modelId)
            }
        }

        /**
         * Builds every app-level use case and media source from the given collaborators and loads
         * them into the Koin application started by start. Koin's loadKoinModules fails if no
         * application has been started. Shared objects such as the Qobuz SDK, the Tidal login, the
         * audio metadata repository and the favourites set are created once per call. The same
         * instances go to several bindings, so the use cases that receive them share their state.
         */
        fun addModules(context: Context,
                       discovery: Discovery,
                       productComponents: NaimProducts,
                       modelScope: CoroutineScope,
                       defaultDispatcher: CoroutineDispatcher,
                       ioDispatcher: CoroutineDispatcher,
                       naimProducts: ProvisionedNaimProducts,
                       naimProductInitialiser: NaimProductInitialiser,
                       manuallyAddedProducts: ManuallyAddedProducts,
                       reachability: Reachability,
                       wifiNetwork: WifiNetwork,
                       inAppLogger: InAppLogger,
                       cloudLogger: CloudLog) {

            // The cast runs when this single is first resolved. A logger that does not also
            // implement the older interface fails at that point with a ClassCastException.
            val inAppLoggerModule = module {
                // start() binds the telemetry InAppLogger; the same logger serves the older interface.
                single<com.prirador.domain.InAppLogger> { inAppLogger as com.prirador.domain.InAppLogger }
                // A factory that returns the captured cloudLogger, so every lookup gets that same
                // instance.
                factory<CloudLog> { cloudLogger }
            }
            // Analytics and FocalAnalytics are singles, built once on first lookup. The factories
            // below build a new implementation for every injection, but all of them wrap the same
            // captured productComponents, discovery, context or dispatchers.
            val analytics = module { single<AnalyticsUseCases> { AnalyticsUseCasesImpl(cloudLogger, productComponents) }}
            val focalAnalytics = module { single<FocalAnalytics> { FocalAnalyticsImpl(cloudLogger) }}
            val availableRoomsUseCases = module { factory<AvailableRoomsUseCases> { AvailableRoomsUseCasesImpl(discovery) } }
            val inputSettingsUseCases = module { factory<InputSettingsUseCases> { InputSettingsUseCasesImpl(productComponents) } }
            val coreSetupUseCases = module { factory<CoreSetupUseCases> { CoreSetupUseCasesImpl(productComponents) } }
            // Manually adding a product combines the provisioned product list, the store of
            // manually added products, the initialiser and the wifi network passed in.
            val manuallyAddProductUseCases = module { factory<ManuallyAddProductUseCases> { ManuallyAddProductUseCasesImpl(naimProducts, manuallyAddedProducts, naimProductInitialiser, wifiNetwork) }}
            val roomsUseCases = module { factory<RoomsUseCases> { RoomsUseCasesImpl(context, defaultDispatcher, productComponents) } }
            val volumeHardwareButtonsUseCases = module { factory<VolumeHardwareButtonsUseCases> { VolumeHardwareButtonsUseCasesImpl(productComponents) } }

            // One SDK instance, identified by the context's default user agent, serves the Koin
            // binding, the Qobuz object and the mediator.
            val sdk = qobuzSdk(defaultUserAgent(context))
            val qobuzSdk = module { single<QobuzSdk> { sdk } }
            // The same Qobuz object is bound as QobuzLogin and also passed to the mediator,
            // catalogue, favourites, player, search and repository use cases, so all of them share
            // it.
            val qobuz = Qobuz(sdk)
            val qobuzLogin = module { single<QobuzLogin> { qobuz } }
            val qobuzMediator = QobuzMediator(sdk, qobuz)
            val qobuzCatalogue = QobuzCatalogue(qobuzMediator, qobuz)
            // A single TidalLogin instance, handed to the same consumers as qobuz.
            val tidalLogger = TidalLoginImpl()
            val tidalLoginModule = module { single<TidalLogin> { tidalLogger } }
            val discoverySingle = module { single<Discovery> { discovery } }
            // The Tidal mediator uses the process-wide TidalAPI singleton, the same one that
            // tidalBrowserUseCases wires its callbacks into.
            val tidalMediator = TidalMediatorImpl(TidalAPI.instance())
            val workaroundTidalCatalogue = WorkaroundTidalCatalogue()
            val workaroundNaimCatalogue = WorkaroundNaimCatalogue(productComponents)
            val workaroundUpnpCatalogue = WorkaroundUpnpCatalogue()
            // The metadata repository combines the Qobuz catalogue with three workaround
            // catalogues; only the Naim one receives productComponents. The result is bound as
            // AudioMetadataRepository below and passed to favourites, player and search.
            val audioMetadata = audioMetadataModule(qobuzCatalogue, workaroundTidalCatalogue, workaroundNaimCatalogue, workaroundUpnpCatalogue)
            val upnpPlaylistMediator = UpnpPlaylistMediatorImpl(context.applicationContext, modelScope)
            // Favourites are created for the provisioned list's available product ids. The
            // favourites, favoured, presets and playlists members of the returned object feed the
            // player, search and repository use cases below.
            val favouritesModule = createFavourites(naimProducts.availableProductIds, modelScope, productComponents, audioMetadata, qobuz, qobuzMediator, tidalLogger, tidalMediator, upnpPlaylistMediator, inAppLogger)
            val playerUseCases = module { single<PlayerUseCases> { PlayerUseCasesImpl(audioMetadata, productComponents, qobuz, tidalLogger, favouritesModule.favoured, favouritesModule.presets, favouritesModule.playlists) } }
            val searchUseCases = module { factory<SearchUseCases> { SearchUseCasesImpl(qobuz, tidalLogger, favouritesModule.favourites, favouritesModule.playlists, productComponents, audioMetadata) } }
            // Koin resolves get() when the factory runs, taking the type from the
            // LocalizationUseCasesImpl constructor.
            val localization = module { factory<LocalizationUseCases> { LocalizationUseCasesImpl(get()) } }
            // Created once per addModules call and shared by the wifi setup bindings.
            val requestQueue = Volley.newRequestQueue(context)

            // Binds productComponents and the metadata repository built above, so Koin consumers
            // get the same instances the other use cases already hold.
            val naimProductsModule = module {
                single<NaimProducts> { productComponents }
                single<AudioMetadataRepository> { audioMetadata }
                // PersistantStoreUseCases is a different type from the PersistentStoreUseCases
                // bound in start, and both bindings exist side by side.
                single<PersistantStoreUseCases> { PersistantStoreUseCasesImpl() }
                // Each injection builds a new WifiSetupUseCasesImpl, but all of them use the
                // shared request queue. The first argument is resolved by Koin from the
                // constructor's parameter type.
                factory<WifiSetupUseCases> { WifiSetupUseCasesImpl(get(), requestQueue) }
            }

            // The list is mutable so the model-layer, Tidal browser and certificate modules can be
            // appended before loading. repositoryUseCases and useCaseImplementations receive the
            // same favourites, login and catalogue objects built above.
            val modules = mutableListOf(contextMenuModule, naimProductsModule,
                wifiSetupModule(context, inAppLogger, discovery, ioDispatcher, requestQueue),
                inputSettingsUseCases,
                analytics,
                focalAnalytics,
                availableRoomsUseCases,
                coreSetupUseCases,
                inAppLoggerModule,
                manuallyAddProductUseCases,
                playerUseCases,
                qobuzLogin,
                roomsUseCases,
                searchUseCases,
                tidalLoginModule,
                volumeHardwareButtonsUseCases,
                localization,
                qobuzSdk,
                repositoryUseCases(productComponents, reachability, favouritesModule.favourites, favouritesModule.favoured, favouritesModule.presets, favouritesModule.playlists, tidalLogger, qobuz, qobuzCatalogue, audioMetadata),
                useCaseImplementations(productComponents, reachability, favouritesModule.favourites, favouritesModule.presets),
                discoverySingle)
            // setupFocalModelLayer returns a collection of modules. It is given uiModule and the
            // same scope and dispatchers as the rest of the graph.
            modules.addAll(setupFocalModelLayer(context, modelScope, defaultDispatcher, ioDispatcher, uiModule))

            // Calling tidalBrowserUseCases here installs the TidalAPI callbacks immediately,
            // before any module is loaded.
            modules.add(tidalBrowserUseCases(context, modelScope))
            modules.add(certificateModule(modelScope))

            // Loads every collected module into the already started Koin application in one call.
            loadKoinModules(modules)
        }
    }


    /**
     * Maps a product's IP address to its id. Only the Leo overload of registerComponents writes
     * here, so getProductId returns null for UnitiDevice addresses. A Leo registered at an address
     * already in the map replaces the earlier entry.
     */
    private val productIds: MutableMap<String, ProductId> = mutableMapOf()
    /**
     * Uses the same IP keying as productIds and holds the LeoInstance the Leo components were
     * built from.
     */
    private val leoInstances: MutableMap<String, LeoInstance> = mutableMapOf()
    /**
     * These registries are keyed by ProductId. Entries wrapped in Lazy are built by the first
     * getter that reads value, and Kotlin's default lazy mode runs that build only once, even
     * across threads. The five registries without Lazy hold objects constructed during
     * registerComponents: features, network settings, power, system settings and user connection.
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
     * Holds plain ProductFeatures because registration reads the features immediately to decide
     * which other components to register.
     */
    private val featureAvailabilityRegistry = ComponentRegistry<ProductFeatures>()
    private val firmwareRegistry = ComponentRegistry<Lazy<Firmware>>()
    private val inputSourcesRegistry = ComponentRegistry<Lazy<InputSources>>()
    private val locales = ComponentRegistry<Lazy<Locales>>()
    private val musicStoreRegistry = ComponentRegistry<Lazy<MusicStores>>()
    private val naimPlayer = ComponentRegistry<Lazy<NaimPlayback>>()
    private val networkSettingsRegistry = ComponentRegistry<NetworkSettings>()
    private val nowPlaying = ComponentRegistry<Lazy<NowPlayingManager>>()
    private val phonoSettingsRegistry = ComponentRegistry<Lazy<PhonoSettings>>()
    private val playQueueRegistry = ComponentRegistry<Lazy<PlayQueue>>()
    private val powerRegistry = ComponentRegistry<Power>()

    /**
     * Reuses the AnalogueOutputSettings type, but its entries are built from the product's PREAMP
     * section.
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
    private val systemSettingsRegistry = ComponentRegistry<SystemSettings>()
    private val tracksRegistry = ComponentRegistry<Lazy<Tracks>>()
    private val tidalPlayer = ComponentRegistry<Lazy<TidalPlayback>>()
    private val tidalRegistry = ComponentRegistry<Lazy<Tidal>>()
    private val upnpPlayer = ComponentRegistry<Lazy<UpnpPlayback>>()
    private val userConnection = ComponentRegistry<UserConnection>()
    private val volume = ComponentRegistry<Lazy<Volume>>()
    private val lightingSettingsRegistry = ComponentRegistry<Lazy<LightingSettings>>()
    private val multiroom = ComponentRegistry<Lazy<Multiroom>>()
    private val usb = ComponentRegistry<Lazy<USB>>()
    private val systemAutomation = ComponentRegistry<Lazy<SystemAutomation>>()
    private val upnpRegistry = ComponentRegistry<Lazy<UPnP>>()
    /**
     * These three LegacyBrowse registries are filled only for UnitiDevice products.
     * getLegacyBrowse chooses among them by the requested input.
     */
    private val legacyUsb= ComponentRegistry<Lazy<LegacyBrowse>>()
    private val legacyRadio = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val upnpCompat = ComponentRegistry<Lazy<LegacyBrowse>>()
    private val bluetoothRegistry = ComponentRegistry<Lazy<Bluetooth>>()
    private val linkManager = ComponentRegistry<Lazy<LinkManager>>()
    /**
     * Filled for both product kinds: Leo products get InputSettingsManagerImpl and UnitiDevice
     * products get LegacyInputSettingsManagerImpl.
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
    private val updateRegistry = ComponentRegistry<Lazy<Update>>()
    private val leoLibRadioManager = ComponentRegistry<Lazy<RadioManager>>()
    private val leoLibFavouritesManager  = ComponentRegistry<Lazy<FavouritesManager>>()

    /**
     * Records the product's IP mappings, then fills every registry that applies to a Leo product.
     * Most registrations wrap construction in lazy, so this call itself builds only the features,
     * system settings, power, network settings and user connection objects. Several registrations
     * depend on the product's features, and their getters return null when the feature is absent.
     */
    override fun registerComponents(product: Leo, leoInstance: LeoInstance) {
        // Plain map writes, so registering the same address again overwrites both entries.
        leoInstances[product.ipAddress] = leoInstance
        productIds[product.ipAddress] = product.id

        //NaimProductFeatures
        val features = registerFeatures(product.id, product)

        // Constructed eagerly, unlike most components.
        registerSystemSettings(product)

        registerAbout(product.id, leoInstance, features)
        registerAccess(product.id, leoInstance, features)
        registerAlarms(product.id, product, features)
        registerBluetooth(product.id, leoInstance)
        registerInputSettings(product, features)
        // The artists lazy is handed to albums, and albums to registerTracks. Building tracks
        // therefore builds albums and artists as well, and the registries hold those same
        // instances.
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
        // Players, user connection, setup and locales are registered only if absent, so
        // registering the same id again keeps the first objects.
        registerPlayers(product)
        registerUserConnect(product, features)
        registerSetup(product)
        registerLocales(product)
        registerQobuzSettings(product)
        registerPhonoSettings(product)
        registerAnalogueOutputSettings(product, features)
        registerDigitalOutputSettings(product, features)
        registerPreampOutputSettings(product, features)
        // The volume component receives modelScope as an argument rather than reading the field
        // inside registerVolume.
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
     * Fills the registries that apply to a UnitiDevice. No IP mapping or LeoInstance is stored.
     * Components without a legacy version, such as About, albums, artists, genres or tracks, are
     * never registered, so their getters return null for this id. Every getter that asserts a
     * non-null entry reads a registry that this overload fills, as the Leo overload also does.
     */
    override fun registerComponents(product: UnitiDevice) {
        registerPower(product.id, product)

        registerPresets(product)

        registerFirmware(product.id, product)
        registerUpdate(product.id)
        registerAnalytics(product)
        // The returned features are not needed here, because the legacy registrations below take
        // no feature checks.
        registerFeatures(product.id, product)
        registerNetworkSettings(product)
        registerInputSources(product)
        registerTidal(product)
        // The play queue lazy is kept so that the now-playing component built from it shares the
        // same instance.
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
        // Legacy products have no LeoInstance, so UPnPImpl gets the default null.
        registerUPnP(product)

        // Radio is also registered above as a Radio component. This LegacyBrowse entry is a
        // separate object that getLegacyBrowse returns for the Radio input.
        registerLegacyRadio(product)
        registerUPnPCompat(product)

        registerBluetooth(product)

        // Legacy products also fill the LeoLib power and input settings manager registries, and
        // the access registry without any feature check.
        registerLegacyPowerManager(product.id, product)
        registerLegacyInputSettingsManager(product.id, product)
        registerLegacyAccess(product.id)
    }

    /**
     * Keyed by IP address. Returns null for any address never registered through the Leo overload.
     */
    override fun getLeoInstance(ipAddress: String): LeoInstance? {
        return this.leoInstances[ipAddress]
    }

    override fun getProductId(ipAddress: String): ProductId? {
        return this.productIds[ipAddress]
    }

    /**
     * Returns null when no About was registered for the id, including when the About feature was
     * absent. The first non-null call constructs the component.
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
     * Unlike the nullable getters, a missing entry throws IllegalArgumentException naming the id.
     */
    override fun getPresets(product: ProductId): Presets {
        return this.presetRegistry.get(product)?.value
            ?: throw IllegalArgumentException("No Presets Model For DeviceId=$product")
    }

    override fun getSleepForDevice(product: ProductId): Sleep? {
        return this.sleepRegistry.get(product)?.value
    }

    /**
     * The !! throws NullPointerException for an id that was never registered. Both
     * registerComponents overloads register power, so only unknown ids fail.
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

    /**
     * Same contract as getPowerForDevice: both overloads register features, so this throws only
     * for unknown ids.
     */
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
     * Returns the eagerly built object directly; there is no Lazy to unwrap.
     */
    override fun getNetworkSettingsForDevice(product: ProductId): NetworkSettings? {
        return this.networkSettingsRegistry.get(product)
    }

    /**
     * Returned directly without a Lazy. It throws only for ids that neither overload registered.
     */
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
     * Converts the nullable lookup into a Request. A registered radio gives Success, building the
     * radio on first access; a missing one gives Failure with the CACHE reason.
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

    /**
     * The indexing operator calls the registry's get, the same lookup as the get(...) form used
     * above.
     */
    override fun getNaimPlayer(product: ProductId): NaimPlayback? {
        return naimPlayer[product]?.value
    }

    override fun getQobuzPlayer(product: ProductId): QobuzPlayback? {
        return qobuzPlayer[product]?.value
    }

    override fun getTidalPlayer(product: ProductId): TidalPlayback? {
        return tidalPlayer[product]?.value
    }

    override fun getLocales(product: ProductId): Locales? {
        return locales[product]?.value
    }

    override fun getVolume(product: ProductId): Volume? {
        return volume[product]?.value
    }

    /**
     * Throws NullPointerException for unknown ids; both overloads register input settings.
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
        return setup[product]?.value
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
     * Throws for unknown ids. For legacy products, reading value may also build the shared play
     * queue.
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
     * There is no Lazy here, because the user connection was constructed during registration.
     */
    override fun getUserConnect(product: ProductId): UserConnection {
        return userConnection[product]!!
    }

    override fun getUSB(product: ProductId): USB? {
        return usb[product]?.value
    }

    /**
     * The when covers all three inputs. For Leo products every branch returns null, since these
     * registries are filled only for UnitiDevice products.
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

    /**
     * LeoLib getters return null for unknown ids. The input settings and power managers also exist
     * for legacy products; the rest exist only for Leo products.
     */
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
     * Throws for unknown ids. Legacy products always get LegacyUpdateImpl.
     */
    override fun getUpdate(product: ProductId): Update {
        return updateRegistry[product]!!.value
    }

    /**
     * The overload is chosen by argument type. The Leo version builds over the LeoInstance with
     * modelScope, while the legacy version wraps the device itself.
     */
    private fun registerBluetooth(id: ProductId, instance: LeoInstance) {
        bluetoothRegistry.set(id, lazy { LeoBluetoothImpl(instance, modelScope) })
    }

    private fun registerBluetooth(legacy: UnitiDevice) {
        bluetoothRegistry.set(legacy.id, lazy { LegacyBluetoothImpl(legacy) })
    }

    /**
     * Registered only when the About feature is present; otherwise getAbout stays null.
     */
    private fun registerAbout(id: ProductId, leoInstance: LeoInstance, features: ProductFeatures) {
        if (features.hasFeature(ProductFeature.About)) {
            aboutRegistry.set(id, lazy { AboutImpl(leoInstance.aboutDetails) })
        }
    }

    private fun registerAccess(id: ProductId, leoInstance: LeoInstance, features: ProductFeatures) {
        if (features.hasFeature(ProductFeature.Access)) {
            accessRegistry.set(id, lazy { AccessImpl(leoInstance.accessDetails) })
        }
    }

    /**
     * The AlarmClock feature gates both this and registerSleep, and both read the same ALARMS
     * section.
     */
    private fun registerAlarms(id: ProductId, leo: Leo, features: ProductFeatures) {
        if (features.hasFeature(ProductFeature.AlarmClock)) {
            alarmRegistry.set(
                id,
                lazy { AlarmsImpl(leo.leoProduct.ALARMS, modelScope, defaultDispatcher, ioDispatcher) }
            )
        }
    }

    /**
     * Returns the lazy so registerTracks can depend on it. Reading albums forces artists.value.
     */
    private fun registerAlbums(id: ProductId, artists: Lazy<Artists>, leoProduct: LeoProduct, leoInstance: LeoInstance): Lazy<Albums> {
        val albums: Lazy<Albums> = lazy { LeoAlbumsImpl(artists.value, leoProduct, leoInstance) }
        albumsRegistry.set(id, albums)
        return albums
    }

    private fun registerAnalytics(id: ProductId, device: Leo) {
        analyticsRegistry.set(id, lazy { AnalyticsModel(device.leoProduct.ANALYTICS) })
    }

    /**
     * Legacy analytics take no product section.
     */
    private fun registerAnalytics(device: UnitiDevice) {
        analyticsRegistry.set(device.id, lazy { AnalyticsModel() })
    }

    private fun registerArtists(id: ProductId, leoProduct: LeoProduct): Lazy<Artists> {
        val artists = lazy { LeoArtistsImpl(leoProduct) }
        artistsRegistry.set(id, artists)
        return artists
    }

    private fun registerGenres(id: ProductId, leoProduct: LeoProduct) {
        genresRegistry.set(id, lazy { LeoGenresImpl(leoProduct) })
    }

    /**
     * Built eagerly and returned, because the caller needs it before any other registration.
     */
    private fun registerFeatures(id: ProductId, device: Leo): ProductFeatures {
        val features = LeoProductFeatures(device.leoProduct)
        featureAvailabilityRegistry.set(id, features)
        return features
    }

    /**
     * Muso devices get Muso-specific features and any other UnitiDevice gets the generic legacy
     * ones. Unlike the Leo overload, nothing is returned.
     */
    private fun registerFeatures(id: ProductId, device: UnitiDevice) {
        if (device is MusoDevice) {
            featureAvailabilityRegistry.set(id, LegacyMusoProductFeatures(device))
        } else {
            featureAvailabilityRegistry.set(id, LegacyUnitiProductFeatures(device))
        }
    }

    private fun registerFirmware(id: ProductId, device: Leo) {
        firmwareRegistry.set(id, lazy { LeoFirmware(device, inAppLogger, modelScope) })
    }

    /**
     * Uses the same Muso check as registerFeatures. Muso devices get the Bonjour firmware, which
     * also receives the logger; others get the manual firmware.
     */
    private fun registerFirmware(id: ProductId, device: UnitiDevice) {
        if (device is MusoDevice) {
            firmwareRegistry.set(id, lazy { LegacyBonjourFirmware(device, inAppLogger) })
        } else {
            firmwareRegistry.set(id, lazy { LegacyManualFirmware(device) })
        }
    }

    /**
     * Takes any Device, so both registerComponents overloads use this one function.
     */
    private fun registerInputSources(device: Device) {
        inputSourcesRegistry.set(
            device.id, lazy { InputSourcesImpl(device) }
        )
    }

    // Legacy Access
    private fun registerLegacyAccess(id: ProductId) {
        // Legacy access is registered unconditionally and takes no device data.
        accessRegistry.set(id, lazy { LegacyAccessImpl() })
    }

    private fun registerLegacyInputSettingsManager(id: ProductId, device: UnitiDevice) {
        leoLibInputSettingsManager.set(id, lazy { LegacyInputSettingsManagerImpl(device) })
    }

    /**
     * Registered for every Leo product. The two feature checks inside the lazy run when the stores
     * are first read, not at registration.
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

    private fun registerPlayQueue(device: Leo) {
        playQueueRegistry.set(
            device.id, lazy { LeoPlayQueueImpl(device.leoProduct.PLAY_QUEUE) }
        )
    }

    /**
     * Returns the lazy so registerNowPlaying can share the same play queue.
     */
    private fun registerPlayQueue(legacy: UnitiDevice): Lazy<PlayQueue> {
        val playQueue = lazy { LegacyPlayQueueImpl(legacy, inAppLogger) }
        playQueueRegistry.set(legacy.id, playQueue)
        return playQueue
    }

    /**
     * Always registered. The presets and music-service presets flags are evaluated when the
     * presets are first read.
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

    /**
     * Legacy presets also receive modelScope.
     */
    private fun registerPresets(unitiDevice: UnitiDevice) {
        presetRegistry.set(
            unitiDevice.id, lazy { UnitiPresetsModel(unitiDevice, modelScope) }
        )
    }

    /**
     * Built eagerly from the product, its type and its POWER and SYSTEM sections.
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

    /**
     * Built eagerly, so the MusicStore check runs at registration time.
     */
    private fun registerNetworkSettings(leo: Leo, features: ProductFeatures) {
        networkSettingsRegistry.set(
            leo.id, LeoNetworkSettings(leo.leoProduct.NETWORK, features.hasFeature(ProductFeature.MusicStore))
        )
    }

    private fun registerNetworkSettings(uniti: UnitiDevice) {
        networkSettingsRegistry.set(
            uniti.id, LegacyNetworkSettings(uniti)
        )
    }

    /**
     * Built eagerly from the product and its NETWORK and SYSTEM sections.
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

    /**
     * Leo radio uses the product, the instance and modelScope, whereas legacy radio wraps only the
     * device.
     */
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

    /**
     * Uses the same AlarmClock gate as registerAlarms; without that feature getSleepForDevice
     * returns null.
     */
    private fun registerSleep(id: ProductId, leo: Leo, features: ProductFeatures) {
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

    /**
     * Leo only. Legacy products have no Spotify favourites, so that getter returns null for them.
     */
    private fun registerSpotifyFavourites(id: ProductId, leoProduct: LeoProduct) {
        spotifyFavouritesRegistry.set(id, lazy { SpotifyFavouritesImpl(leoProduct) })
    }

    /**
     * Always registered for Leo products. The Tidal feature flag is evaluated when the component
     * is first read.
     */
    private fun registerTidal(device: Leo, features: ProductFeatures) {
        tidalRegistry.set(
            device.id,
            lazy { LeoTidalImpl(device.leoProduct, features.hasFeature(ProductFeature.Tidal)) })
    }

    /**
     * Building tracks forces the shared albums lazy, which in turn forces artists.
     */
    private fun registerTracks(id: ProductId, albums: Lazy<Albums>, leoProduct: LeoProduct, leoInstance: LeoInstance) {
        tracksRegistry.set(id, lazy { LeoTrackImpl(albums.value, leoProduct, leoInstance) })
    }

    /**
     * Reads four LeoInstance details when the update component is first built.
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
     * This id-only overload is the one used for legacy products.
     */
    private fun registerUpdate(id: ProductId) {
        updateRegistry.set(
            id,
            lazy { LegacyUpdateImpl() }
        )
    }

    /**
     * Registers a [Lazy] [LegacyTidalImpl] for a [UnitiDevice].
     * @param device A [UnitiDevice] instance.
     */
    private fun registerTidal(device: UnitiDevice) {
        tidalRegistry.set(device.id, lazy { LegacyTidalImpl(device) })
    }

    private fun registerQobuzSettings(device: Leo) {
        qobuzSettingsRegistry.set(device.id, lazy{ LeoQobuzSettings(device.leoProduct) } )
    }

    /**
     * Each player is set only when absent, so a repeat call keeps the first instance. Leo products
     * also get a Qobuz player, which legacy products never receive, so getQobuzPlayer returns null
     * for them.
     */
    private fun registerPlayers(product: Leo) {
        if (!qobuzPlayer.containsKey(product.id)) {
            qobuzPlayer.set(product.id, lazy { QobuzPlaybackImpl(product.leoProduct) })
        }

        if (!tidalPlayer.containsKey(product.id)) {
            tidalPlayer.set(product.id, lazy { TidalPlaybackImpl(product) })
        }

        if (!naimPlayer.containsKey(product.id)) {
            naimPlayer.set(product.id, lazy { NaimPlaybackImpl(product) })
        }

        if (!upnpPlayer.containsKey(product.id)) {
            upnpPlayer.set(product.id, lazy { UpnpPlaybackImpl(product) })
        }
    }

    private fun registerPlayers(product: UnitiDevice) {
        if (!tidalPlayer.containsKey(product.id)) {
            tidalPlayer.set(product.id, lazy { TidalPlaybackImpl(product) } )
        }

        if (!naimPlayer.containsKey(product.id)) {
            naimPlayer.set(product.id, lazy { NaimPlaybackImpl(product) } )
        }

        if (!upnpPlayer.containsKey(product.id)) {
            upnpPlayer.set(product.id, lazy { UpnpPlaybackImpl(product) } )
        }
    }

    /**
     * Built eagerly, and only if the id has no connection yet, so a second registration neither
     * replaces nor rebuilds it.
     */
    private fun registerUserConnect(product: UnitiDevice) {
        if (!userConnection.containsKey(product.id)) {
            userConnection.set(product.id, LegacyUserConnection(product, modelScope, modelLayerBackgroundObserver, inAppLogger))

        }
    }

    /**
     * Built eagerly from most sections of the LeoProduct, plus the features and the shared scope,
     * dispatcher, background observer and logger. Skipped if the id already has a connection.
     */
    private fun registerUserConnect(product: Leo, productFeatures: ProductFeatures) {
        if (!userConnection.containsKey(product.id)) {
            userConnection.set(
                product.id,
                LeoUserConnection(
                    product,
                    product.leoProduct.SYSTEM,
                    product.leoProduct.POWER,
                    product.leoProduct.NETWORK,
                    product.leoProduct.INPUTS,
                    product.leoProduct.ALARMS,
                    product.leoProduct.FIRMWARE,
                    product.leoProduct.FAVOURITES,
                    product.leoProduct.LEVELS,
                    product.leoProduct.RIP_MONITOR,
                    product.leoProduct.NOW_PLAYING,
                    product.leoProduct.PLAY_QUEUE,
                    product.leoProduct.PLAYLISTS,
                    product.leoProduct.BLUETOOTH,
                    product.leoProduct.AUTOMATION,
                    product.leoProduct.IMPORT,
                    product.leoProduct.SPOTIFY,
                    product.leoProduct.TIDAL,
                    product.leoProduct.MULTIROOM,
                    product.leoProduct.USER_INTERFACE,
                    productFeatures,
                    modelScope,
                    ioDispatcher,
                    modelLayerBackgroundObserver,
                    inAppLogger
                )
            )
        }
    }

    /**
     * The indexing setter is used here. The four sections are read only when setup is first built.
     */
    private fun registerSetup(product: Leo) {
        if (!setup.containsKey(product.id)) {
            setup[product.id] = lazy {
                val system = product.leoProduct.SYSTEM
                val googlecast = product.leoProduct.GOOGLECAST
                val power = product.leoProduct.POWER
                val analytics = product.leoProduct.ANALYTICS
                LeoSetup(system, googlecast, power, analytics)
            }
        }
    }

    /**
     * Locale settings receive both the whole product and its LOCALE section.
     */
    private fun registerLocales(product: Leo) {
        if (!locales.containsKey(product.id)) {
            locales.set(product.id, lazy { LeoLocaleSettings(product.leoProduct, product.leoProduct.LOCALE) })
        }
    }

    private fun registerPhonoSettings(device: Leo) {
        phonoSettingsRegistry.set(device.id, lazy { LeoPhonoSettings(device.leoProduct) })
    }

    /**
     * MultipleOutputConnections gates both analogue and digital output settings; without it both
     * getters return null.
     */
    private fun registerAnalogueOutputSettings(device: Leo, productFeatures: ProductFeatures) {
        if (productFeatures.hasFeature(ProductFeature.MultipleOutputConnections)) {
            analogueOutputSettingsRegistry.set(device.id, lazy { LeoAnalogueOutputSettings(device.leoProduct.ANALOGUE) })
        }
    }

    private fun registerDigitalOutputSettings(device: Leo, productFeatures: ProductFeatures) {
        if (productFeatures.hasFeature(ProductFeature.MultipleOutputConnections)) {
            digitalOutputSettingsRegistry.set(device.id, lazy { LeoDigitalOutputSettings(device.leoProduct.DIGITAL) })
        }
    }

    /**
     * Gated by PreampOutputConnections. It is built with the same class as the analogue output
     * settings, but over the PREAMP section.
     */
    private fun registerPreampOutputSettings(device: Leo, productFeatures: ProductFeatures) {
        if (productFeatures.hasFeature(ProductFeature.PreampOutputConnections)) {
            preampOutputSettingsRegistry.set(device.id, lazy { LeoAnalogueOutputSettings(device.leoProduct.PREAMP) })
        }
    }

    /**
     * The Automation flag is read when volume is first built.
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

    /**
     * Combines the now-playing and play-queue sections with the product, the instance and
     * modelScope.
     */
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

    /**
     * Leo only, so getLinkManager returns null for legacy products.
     */
    private fun registerLinksManager(leo: Leo, leoInstance: LeoInstance) {
        linkManager.set(leo.id, lazy {
            LinkManagerImpl(
                leoInstance,
                modelScope
            )
        })
    }

    /**
     * Reads playQueue.value when built, so the shared legacy play queue is constructed at that
     * point if it did not already exist.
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
     * Each product gets its own MultiroomDelegateImpl.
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

    /**
     * The three legacy browse registrations differ only in the LegacyBrowseInput they pass, which
     * matches the branch getLegacyBrowse reads.
     */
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

    /**
     * Only products with the Ripping feature get a rip monitor, built from the RIP_MONITOR and
     * ALBUMS sections.
     */
    private fun registerRipMonitor(leo: Leo, features: ProductFeatures) {
        if (features.hasFeature(ProductFeature.Ripping)) {
            ripMonitorRegistry.set(leo.id, lazy {
                RipMonitorImpl(
                    leo.leoProduct.RIP_MONITOR, leo.leoProduct.ALBUMS
                )
            })
        }
    }

    /**
     * The flag is true only for streamer products other than the NSS333. For example, a streamer
     * whose type is NSS333 gets false.
     */
    private fun registerInputSettings(leo: Leo, features: ProductFeatures) {
        inputSettingsRegistry.set(leo.id, lazy {
            LeoInputSettings(
                leo.leoProduct,
                features.hasFeature(
                    ProductFeature.Streamer
                ) && leo.productType != ProductType.NSS333
            )
        })
    }

    /**
     * Legacy input settings take no device data.
     */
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

    /**
     * Leo only. Legacy products register no device playlists or favourites, so those getters
     * return null for them.
     */
    private fun registerPlaylists(device: Leo) {
        playlistRegistry.set(device.id, lazy {
            LeoPlaylistsImpl(
                device.leoProduct.PLAYLISTS,
                modelScope,
                inAppLogger
            )
        })
    }

    /**
     * Reads USER_INTERFACE only when the lighting settings are first built.
     */
    private fun registerLightingSettings(device: Leo) {
        lightingSettingsRegistry.set(device.id, lazy {
            val lightingUi = device.leoProduct.USER_INTERFACE
            LeoLightingSettings(lightingUi)
        })
    }

    /**
     * Passes this repository, so UPnPImpl can reach the other registries through it. Legacy
     * products pass the default null instance.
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

    /**
     * The LeoLib registrations below share one pattern: a lazy wrapper over the LeoInstance, most
     * of them also given modelScope.
     */
    private fun registerLeoLibInputSettings(device: Leo, leoInstance: LeoInstance) {
        leoLibInputSettingsManager.set(device.id, lazy {
            InputSettingsManagerImpl(device, leoInstance, modelScope)
        })
    }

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

    private fun registerLegacySystemManager(productId: ProductId, legacy: UnitiDevice) {
        leoLibSystemManager.set(productId, lazy {
            LegacySystemManagerImpl(legacy)
        })
    }

    /**
     * Expression-bodied, so it returns whatever the registry's set returns.
     */
    private fun registerLeoLibAnalyticsManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibAnalyticsManager.set(productId, lazy { AnalyticsManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibSystemManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibSystemManager.set(productId, lazy { SystemManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibUserInterfaceManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibUserInterfaceManager.set(
            productId,
            lazy { UserInterfaceManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibRemoteControlManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibRemoteControlManager.set(
            productId,
            lazy { RemoteControlManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibOutputManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibOutputManager.set(productId, lazy { OutputManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibLevelsManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibLevelsManager.set(productId, lazy { LevelsManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibUpdateManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibUpdateManager.set(productId, lazy { UpdateManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibRoomCalibrationManager(
        productId: ProductId,
        leoInstance: LeoInstance
    ) = leoLibRoomCalibrationManager.set(
        productId,
        lazy { RoomCalibrationManagerImpl(leoInstance, modelScope) })

    private fun registerLeoLibSleepTimerManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibSleepTimerManager.set(
            productId,
            lazy { SleepTimerManagerImpl(leoInstance, modelScope) })

    /**
     * The radio and favourites managers, like the locale manager, receive no scope.
     */
    private fun registerLeoLibRadioManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibRadioManager.set(productId, lazy { RadioManagerImpl(leoInstance) })

    private fun registerLeoLibFavouritesManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibFavouritesManager.set(productId, lazy { FavouritesManagerImpl(leoInstance) })

}
