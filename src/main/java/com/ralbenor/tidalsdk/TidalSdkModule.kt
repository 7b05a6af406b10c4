package com.ralbenor.tidalsdk

import com.ralbenor.tidalsdk.core.TidalSdkImpl
import com.ralbenor.tidalsdk.utilities.TidalServiceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin dependency module for the TidalSdk - add this one to your application.
 *
 * Example:
 *
 * ```
 * class MyApplication: Application() {
 *     override fun onCreate() {
 *
 *         super.onCreate()
 *
 *         startKoin {
 *             modules(tidalSdkModule, moduleWhereILiveModule)
 *         }
 *     }
 * ```
 */
val tidalSdkModule = module {

    // A single TidalSdk instance serves the whole app. androidContext() only works if the Koin
    // application was started with an Android context.
    single<TidalSdk> {
        TidalSdkImpl(TidalServiceFactory.createService(androidContext().cacheDir))
    }
}
