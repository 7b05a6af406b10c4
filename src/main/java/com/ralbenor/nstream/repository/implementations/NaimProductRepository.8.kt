package com.ralbenor.nstream.repository.implementations

import android.content.Context
import com.android.volley.toolbox.Volley
import com.common.ralbenor.defaultUserAgent
import com.common.ralbenor.logging.CloudLog
import com.garmevio.uiModule
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.log.FocalAnalytics
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.AvailableRoomsUseCases
import com.prirador.domain.usecases.CoreSetupUseCases
import com.prirador.domain.usecases.LocalizationUseCases
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.prirador.domain.usecases.SearchUseCases
import com.prirador.domain.usecases.VolumeHardwareButtonsUseCases
import com.prirador.domain.usecases.settings.InputSettingsUseCases
import com.ralbenor.audiometadata.audioMetadataModule
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzCatalogue
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediatorImpl
import com.ralbenor.certificate.koin.certificateModule
import com.ralbenor.contextmenu.contextMenuModule
import com.ralbenor.focal.model.setupFocalModelLayer
import com.ralbenor.model.favourites.createFavourites
import com.ralbenor.naimproductrepository.models.Discovery
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import com.ralbenor.nstream.provisioning.ProvisionedNaimProducts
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
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.wifisetup.wifiSetupModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module

class NaimProductRepository : NaimProducts, NaimProductComponentsRegistry {

    companion object : KoinComponent {
        /**
         * Must be assigned before addModules runs: it is read when the module list is built, and
         * an unset lateinit throws UninitializedPropertyAccessException.
         */
        private lateinit var persistantStoreUseCases: Module

        /**
         * Builds every Koin module for the product layer and loads them all in one loadKoinModules
         * call. Koin must already be started, or the load throws.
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

            val inAppLoggerModule = module {
                single<InAppLogger> { inAppLogger }
                // Registered as a factory, but every resolution returns the same captured
                // cloudLogger.
                factory<CloudLog> { cloudLogger }
            }
            val analytics = module { single<AnalyticsUseCases> { AnalyticsUseCasesImpl(cloudLogger, productComponents) }}
            val focalAnalytics = module { single<FocalAnalytics> { FocalAnalyticsImpl(cloudLogger) }}
            // The use-case factories build a new Impl on each resolution, yet every Impl wraps the
            // same discovery, productComponents and other passed-in objects.
            val availableRoomsUseCases = module { factory<AvailableRoomsUseCases> { AvailableRoomsUseCasesImpl(discovery) } }
            val inputSettingsUseCases = module { factory<InputSettingsUseCases> { InputSettingsUseCasesImpl(productComponents) } }
            val coreSetupUseCases = module { factory<CoreSetupUseCases> { CoreSetupUseCasesImpl(productComponents) } }
            val manuallyAddProductUseCases = module { factory<ManuallyAddProductUseCases> { ManuallyAddProductUseCasesImpl(naimProducts, manuallyAddedProducts, naimProductInitialiser, wifiNetwork) }}
            val roomsUseCases = module { factory<RoomsUseCases> { RoomsUseCasesImpl(context, defaultDispatcher, productComponents) } }
            val volumeHardwareButtonsUseCases = module { factory<VolumeHardwareButtonsUseCases> { VolumeHardwareButtonsUseCasesImpl(productComponents) } }

            // The single QobuzSdk in Koin is this same instance, which Qobuz, QobuzMediator and
            // QobuzCatalogue also hold. Code resolving QobuzSdk from Koin therefore shares its
            // state with the catalogue.
            val sdk = qobuzSdk(defaultUserAgent(context))
            val qobuzSdk = module { single<QobuzSdk> { sdk } }
            // One Qobuz object serves as the QobuzLogin single and is also handed to the mediator,
            // favourites, player, search and repository use cases, so login state is shared by all
            // of them.
            val qobuz = Qobuz(sdk)
            val qobuzLogin = module { single<QobuzLogin> { qobuz } }
            val qobuzMediator = QobuzMediator(sdk, qobuz)
            val qobuzCatalogue = QobuzCatalogue(qobuzMediator, qobuz)
            // As with qobuz, this one TidalLoginImpl is both the TidalLogin single and the
            // instance passed to favourites, player, search and repository use cases.
            val tidalLogger = TidalLoginImpl()
            val tidalLoginModule = module { single<TidalLogin> { tidalLogger } }
            val discoverySingle = module { single<Discovery> { discovery } }
            val tidalMediator = TidalMediatorImpl(TidalAPI.instance())
            val workaroundTidalCatalogue = WorkaroundTidalCatalogue()
            val workaroundNaimCatalogue = WorkaroundNaimCatalogue(productComponents)
            val workaroundUpnpCatalogue = WorkaroundUpnpCatalogue()
            val audioMetadata = audioMetadataModule(qobuzCatalogue, workaroundTidalCatalogue, workaroundNaimCatalogue, workaroundUpnpCatalogue)
            val upnpPlaylistMediator = UpnpPlaylistMediatorImpl(context.applicationContext, modelScope)
            // Built eagerly here, unlike the lambdas in the modules. Its favourites, favoured,
            // presets and playlists are the same objects that the player, search and repository
            // modules receive.
            val favouritesModule = createFavourites(naimProducts.availableProductIds, modelScope, productComponents, audioMetadata, qobuz, qobuzMediator, tidalLogger, tidalMediator, upnpPlaylistMediator, inAppLogger)
            val playerUseCases = module { single<PlayerUseCases> { PlayerUseCasesImpl(audioMetadata, productComponents, qobuz, tidalLogger, favouritesModule.favoured, favouritesModule.presets, favouritesModule.playlists) } }
            val searchUseCases = module { factory<SearchUseCases> { SearchUseCasesImpl(qobuz, tidalLogger, favouritesModule.favourites, favouritesModule.playlists, productComponents, audioMetadata) } }
            // get() resolves from Koin when a LocalizationUseCases is first requested, so its
            // dependency must be in a loaded module by then.
            val localization = module { factory<LocalizationUseCases> { LocalizationUseCasesImpl(get()) } }
            // Created once per addModules call and shared only with the wifi setup module.
            val requestQueue = Volley.newRequestQueue(context)

            val modules = mutableListOf(contextMenuModule,
                wifiSetupModule(context, inAppLogger, discovery, ioDispatcher, requestQueue),
                inputSettingsUseCases,
                analytics,
                focalAnalytics,
                availableRoomsUseCases,
                coreSetupUseCases,
                inAppLoggerModule,
                manuallyAddProductUseCases,
                persistantStoreUseCases,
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
            // Mutable list, so the Focal model layer and the modules below are added to the same
            // single load.
            modules.addAll(setupFocalModelLayer(context, modelScope, defaultDispatcher, ioDispatcher, uiModule))

            modules.add(tidalBrowserUseCases(context, modelScope))
            modules.add(certificateModule(modelScope))

            loadKoinModules(modules)
        }
    }
}
