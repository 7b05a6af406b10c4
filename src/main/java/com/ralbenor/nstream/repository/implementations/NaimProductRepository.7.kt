package com.ralbenor.nstream.repository.implementations

import android.content.Context
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.AnalyticsManager
import com.ralbenor.naimproduct.model.leolib.FavouritesManager
import com.ralbenor.naimproduct.model.leolib.LevelsManager
import com.ralbenor.naimproduct.model.leolib.OutputManager
import com.ralbenor.naimproduct.model.leolib.RadioManager
import com.ralbenor.naimproduct.model.leolib.RemoteControlManager
import com.ralbenor.naimproduct.model.leolib.RoomCalibrationManager
import com.ralbenor.naimproduct.model.leolib.SleepTimerManager
import com.ralbenor.naimproduct.model.leolib.SystemManager
import com.ralbenor.naimproduct.model.leolib.UpdateManager
import com.ralbenor.naimproduct.model.leolib.UserInterfaceManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.leolib.AnalyticsManagerImpl
import com.ralbenor.nstream.device.leolib.FavouritesManagerImpl
import com.ralbenor.nstream.device.leolib.LevelsManagerImpl
import com.ralbenor.nstream.device.leolib.OutputManagerImpl
import com.ralbenor.nstream.device.leolib.RadioManagerImpl
import com.ralbenor.nstream.device.leolib.RemoteControlManagerImpl
import com.ralbenor.nstream.device.leolib.RoomCalibrationManagerImpl
import com.ralbenor.nstream.device.leolib.SleepTimerManagerImpl
import com.ralbenor.nstream.device.leolib.UpdateManagerImpl
import com.ralbenor.nstream.device.leolib.UserInterfaceManagerImpl
import com.ralbenor.nstream.device.system.SystemManagerImpl
import com.ralbenor.nstream.provisioning.SentryProvisioningImpl
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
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
import com.ralbenor.util.SentryProvisioning
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.module

class NaimProductRepository() : NaimProducts, NaimProductComponentsRegistry {

    /**
     * Must be assigned before any registered manager is first read, because each lazy factory
     * reads this property only at that moment; otherwise UninitializedPropertyAccessException is
     * thrown.
     */
    private lateinit var modelScope: CoroutineScope

    // LEOLIB SPECIFIC
    private val leoLibAnalyticsManager =
        ComponentRegistry<Lazy<AnalyticsManager>>()
    private val leoLibSystemManager =
        ComponentRegistry<Lazy<SystemManager>>()
    private val leoLibUserInterfaceManager =
        ComponentRegistry<Lazy<UserInterfaceManager>>()
    private val leoLibRemoteControlManager =
        ComponentRegistry<Lazy<RemoteControlManager>>()
    private val leoLibOutputManager =
        ComponentRegistry<Lazy<OutputManager>>()
    private val leoLibLevelsManager =
        ComponentRegistry<Lazy<LevelsManager>>()
    private val leoLibUpdateManager =
        ComponentRegistry<Lazy<UpdateManager>>()
    private val leoLibSleepTimerManager =
        ComponentRegistry<Lazy<SleepTimerManager>>()
    private val leoLibRoomCalibrationManager =
        ComponentRegistry<Lazy<RoomCalibrationManager>>()
    private val leoLibRadioManager =
        ComponentRegistry<Lazy<RadioManager>>()
    private val leoLibFavouritesManager =
        ComponentRegistry<Lazy<FavouritesManager>>()

    /**
     * Only a Lazy is stored here, so the manager is built once, on first access, with the
     * leoInstance captured now and whatever modelScope holds then.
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
     * Radio and favourites managers take no scope, so they do not depend on modelScope being set.
     */
    private fun registerLeoLibRadioManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibRadioManager.set(productId, lazy { RadioManagerImpl(leoInstance) })

    private fun registerLeoLibFavouritesManager(productId: ProductId, leoInstance: LeoInstance) =
        leoLibFavouritesManager.set(productId, lazy { FavouritesManagerImpl(leoInstance) })

    companion object : KoinComponent {

        fun start(context: Context, inAppLogger: InAppLogger) {

            // Koin allows one start per process, so a second call to start throws.
            startKoin {
                // declare used Android context
                androidLogger(Level.ERROR)
                androidContext(context)
                // The module list is evaluated here, so appModule and persistantStoreUseCases must
                // already be assigned or this throws UninitializedPropertyAccessException.
                modules(
                    persistantStoreUseCases,
                    module {
                        // The singleton keeps the context given to start for the life of the Koin
                        // graph.
                        single<AppPrefsDataStore> {
                            FocalAppPrefsImpl(context)
                        }
                    },
                    appModule,
                    module {
                        single<SentryProvisioning> { SentryProvisioningImpl(androidApplication()) }
                        // Hands back the caller's logger instance rather than building a new one.
                        single<InAppLogger> { inAppLogger }
                    },
                    module {
                        // A client with default builder settings, shared by everything that
                        // injects OkHttpClient.
                        single<okhttp3.OkHttpClient> {
                            OkHttpClient.Builder()
                                .build()
                        }
                    }
                )
            }
        }

        // Registers callbacks on the process-wide TidalAPI.instance(), so each call rebinds them
        // to a new TidalInstance and TidalImpl.
        private fun tidalBrowserUseCases(
            context: Context,
            modelScope: CoroutineScope,
        ): Module {

            val tdli = TidalInstance(context)
            val tidalImpl = TidalImpl(tdli.tidalAPI, tdli.authManager, modelScope)

            // Token refreshes are passed in both directions, so the auth manager and TidalAPI keep
            // the same access token.
            tdli.authManager.setOnTokenRefresh { accessToken: String ->
                TidalAPI.instance().refreshAccessToken(accessToken)
            }
            TidalAPI.instance().setOnTokenRefresh { accessToken: String ->
                tdli.authManager.refreshAccessToken(
                    accessToken
                )
            }
            // A login on TidalAPI stores all four token values in the auth manager as the session.
            TidalAPI.instance()
                .setOnLoggedIn { accessToken: String, accessTokenExpiry: String, refreshToken: String, refreshTokenExpiry: String ->
                    tdli.authManager.setSession(
                        accessToken,
                        accessTokenExpiry,
                        refreshToken,
                        refreshTokenExpiry
                    )
                }
            // The when is a statement with no else branch, so TDLModel subtypes other than these
            // four are ignored.
            TidalAPI.instance().setFavouriteDeleted { model: TDLModel ->
                when (model) {
                    is TDLPlaylist -> tidalImpl.removeUserPlaylist(model.modelId)
                    is TDLAlbum -> tidalImpl.removeFavouriteAlbum(model.modelId)
                    is TDLArtist -> tidalImpl.removeFavouriteArtist(model.modelId)
                    is TDLTrack -> tidalImpl.removeFavouriteTrack(model.modelId)
                }
                // Makes the lambda return Unit whatever the branch calls return.
                Unit
            }
            // Saving runs later in modelScope, so this callback returns before the favourite is
            // stored, and any failure goes to that scope.
            TidalAPI.instance().setFavouriteSaved { model: TDLModel ->
                modelScope.launch { saveFavourite(model, tidalImpl) }
                // Keeps the Job from launch from becoming the lambda's result.
                Unit
            }

            val tidalBrowserUseCasesModule: Module = module {
                // The use cases wrap the same tidalImpl that the callbacks above update.
                single<TidalBrowserUseCases> { TidalBrowserUseCasesImpl(tidalImpl) }
            }
            return tidalBrowserUseCasesModule
        }

        // Both modules must be assigned before start runs, since start reads them directly.
        private lateinit var appModule: Module
        private lateinit var persistantStoreUseCases: Module
    }
}
