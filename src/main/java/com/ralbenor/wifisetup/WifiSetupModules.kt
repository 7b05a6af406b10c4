/*
 * Builds the Koin module that supplies the Wi-Fi connector, scanner and setup use cases. The
 * production function creates the Android helpers and both setup implementations once, outside the
 * module, so every use-case instance Koin builds from it shares those same objects. The test
 * variant keeps the same bindings and scopes but receives every collaborator as an argument, so
 * fakes can be passed in.
 */
package com.ralbenor.wifisetup

import android.content.Context
import android.os.Build

import com.android.volley.RequestQueue
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.naimproductrepository.models.Discovery
import com.ralbenor.streamapi.StreamApi
import com.ralbenor.wifisetup.model.AndroidWifiConnector
import com.ralbenor.wifisetup.model.WifiConnectorUseCases
import com.ralbenor.wifisetup.model.WifiScannerUseCases
import com.ralbenor.wifisetup.model.WifiSetupUseCases
import com.ralbenor.wifisetup.model.android.AndroidNetwork
import com.ralbenor.wifisetup.model.android.AndroidPermissions
import com.ralbenor.wifisetup.model.android.implementations.AndroidNetworkImpl
import com.ralbenor.wifisetup.model.android.implementations.AndroidPermissionsImpl
import com.ralbenor.wifisetup.model.implementations.AndroidPAndBelowWifiConnector
import com.ralbenor.wifisetup.model.implementations.AndroidQAndAboveWifiConnector
import com.ralbenor.wifisetup.model.implementations.LegacyWifiSetupImpl
import com.ralbenor.wifisetup.model.implementations.LeoWifiSetupImpl
import com.ralbenor.wifisetup.model.implementations.WifiConnectorUseCasesImpl
import com.ralbenor.wifisetup.model.implementations.WifiScannerUseCasesImpl
import com.ralbenor.wifisetup.model.implementations.WifiSetupUseCasesImpl
import com.ralbenor.wifisetup.model.LegacyWifiSetup
import com.ralbenor.wifisetup.model.LeoWifiSetup

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.module.Module
import org.koin.dsl.module

fun wifiSetupModule(
    context: Context,
    logger: InAppLogger,
    discovery: Discovery,
    ioDispatcher: CoroutineDispatcher,
    requestQueue: RequestQueue
): Module {

    // The connector is chosen once, when the module is built, by the device's API level: Q (API
    // 29) and above gets one implementation, P and below the other.
    val wifiConnector: AndroidWifiConnector = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        AndroidQAndAboveWifiConnector(logger, context)
    } else {
        AndroidPAndBelowWifiConnector(logger, context)
    }

    val androidNetwork: AndroidNetwork = AndroidNetworkImpl(context, logger)
    val androidPermissions: AndroidPermissions = AndroidPermissionsImpl(context)

    // Both setup implementations send requests through the given Volley queue; the Leo one also
    // runs its API on ioDispatcher.
    val legacyWifiSetup = LegacyWifiSetupImpl(requestQueue)
    val leoWifiSetup = LeoWifiSetupImpl(
        streamApi = StreamApi(requestQueue),
        leoApi = LeoApi.Factory.create(requestQueue, ioDispatcher),
        inAppLogger = logger
    )

    return module {

        // factory yields a new use-case object on each injection, though its dependencies are the
        // shared instances created above.
        factory<WifiConnectorUseCases> {
            WifiConnectorUseCasesImpl(
                discovery = discovery,
                wifiConnector = wifiConnector,
                log = logger,
                androidNetwork = androidNetwork,
                androidPermissions = androidPermissions
            )
        }

        // single keeps one scanner use case for the lifetime of the Koin container.
        single<WifiScannerUseCases> {
            WifiScannerUseCasesImpl(
                log = logger,
                androidNetwork = androidNetwork
            )
        }

        // New instance per injection, combining discovery with both the legacy and the Leo setup
        // paths.
        factory<WifiSetupUseCases> {
            WifiSetupUseCasesImpl(
                logger = logger,
                discovery = discovery,
                legacyWifiSetup = legacyWifiSetup,
                leoWifiSetup = leoWifiSetup
            )
        }
    }
}

/**
 * Needs no Context, API-level check or request queue, because every collaborator is passed in
 * ready-made.
 */
fun wifiSetupTestModule(
    logger: InAppLogger,
    discovery: Discovery,
    legacyWifiSetup: LegacyWifiSetup,
    leoWifiSetup: LeoWifiSetup,
    wifiConnector: AndroidWifiConnector,
    androidNetwork: AndroidNetwork,
    androidPermissions: AndroidPermissions,
) = module {

    factory<WifiConnectorUseCases> {
        WifiConnectorUseCasesImpl(
            discovery = discovery,
            wifiConnector = wifiConnector,
            log = logger,
            androidNetwork = androidNetwork,
            androidPermissions = androidPermissions
        )
    }

    single<WifiScannerUseCases> {
        WifiScannerUseCasesImpl(log = logger, androidNetwork = androidNetwork)
    }

    factory<WifiSetupUseCases> {
        WifiSetupUseCasesImpl(
            logger = logger,
            discovery = discovery,
            legacyWifiSetup = legacyWifiSetup,
            leoWifiSetup = leoWifiSetup
        )
    }
}
