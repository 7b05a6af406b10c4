/*
 * Hosts the BLE Wi-Fi setup flow as four Navigation Compose routes: onboarding, scan, connect and
 * resolve. The routes sit inside a Scaffold whose top bar close action calls onQuit. The start
 * route is onboarding when the permission check for the current SDK level fails, and scan
 * otherwise. The scan screen's chosen address becomes a path segment of the connect route. The
 * connect screen's serial becomes a path segment of the resolve route, which reports the result
 * through onComplete. Onboarding is removed from the back stack once left, and connect is replaced
 * by resolve with scan kept beneath it.
 */
package com.ralbenor.wifisetup.ble.ui

import android.content.Context
import android.os.Build
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.wifisetup.ble.ui.components.WifiSetupTopAppBar
import com.ralbenor.wifisetup.ble.ui.connect.BleWifiConnectScreen
import com.ralbenor.wifisetup.ble.ui.onboarding.BleWifiOnboardingScreen
import com.ralbenor.wifisetup.ble.ui.resolve.BleWifiProductResolveScreen
import com.ralbenor.wifisetup.ble.ui.scan.BleWifiProductScanScreen
import com.ralbenor.wifisetup.ble.ui.utils.bleWifiSetupPermissionsApi31AndAbove
import com.ralbenor.wifisetup.ble.ui.utils.bleWifiSetupPermissionsBelowApi31
import com.ralbenor.wifisetup.ble.ui.utils.hasPermissions
import io.sentry.compose.withSentryObservableEffect

/**
 * Navigation scaffold for the BLE Wi-Fi setup flow using Navigation Compose.
 */
@Composable
fun BleWifiSetupNavHost(
    validProductTypes: Set<ProductType>,
    onQuit: () -> Unit,
    onComplete: (serial: ProductId, wifiEnabled: Boolean) -> Unit,
    onFallbackToOldSetup: () -> Unit,
    onOpenPermissionSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The Sentry wrapper lets Sentry observe destination changes, and every navigate and
    // popBackStack call below goes through this same controller.
    val navController = rememberNavController().withSentryObservableEffect()

    // Keyed only on context, so the permission check is not repeated on recomposition, and
    // granting permissions later does not change the start route.
    val startDestination = remember(context) {
        if (shouldShowOnboardingScreen(context)) {
            ROUTE_BLE_WIFI_ONBOARDING
        } else {
            ROUTE_BLE_WIFI_SCAN
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            WifiSetupTopAppBar(onClosePressed = onQuit)
        }
    ) { padding ->
        val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = remember {{
            fadeIn(animationSpec = tween(durationMillis = 300))
        }}
        val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = remember {{
            fadeOut(animationSpec = tween(durationMillis = 300))
        }}

        // The keys list every outside value the graph captures, so a new callback or product set
        // rebuilds the graph. Any new captured value must be added here, or the routes keep using
        // the old one.
        val builder: NavGraphBuilder.() -> Unit = remember(
            navController,
            onFallbackToOldSetup,
            onOpenPermissionSettings,
            validProductTypes,
            onComplete,
            onQuit
        ) {
            navGraphBuilder@{
                composable(ROUTE_BLE_WIFI_ONBOARDING) {
                    // Popping onboarding inclusively means Back from scan leaves the flow instead
                    // of returning to onboarding.
                    val onContinue = remember(navController) { {
                        navController.navigate(ROUTE_BLE_WIFI_SCAN) {
                            popUpTo(ROUTE_BLE_WIFI_ONBOARDING) { inclusive = true }
                        }
                    }}

                    BleWifiOnboardingScreen(
                        onComplete = onContinue,
                        onFallbackToOldSetup = onFallbackToOldSetup,
                        onOpenPermissionSettings = onOpenPermissionSettings,
                    )
                }

                composable(ROUTE_BLE_WIFI_SCAN) {
                    // The address is appended as it is, so "AA:BB" gives the route
                    // "bleWifiConnect/AA:BB", which matches the connect route template.
                    val onProductSelected = remember(navController) { { address: String ->
                        navController.navigate("${ROUTE_BLE_WIFI_CONNECT}/${address}")
                    }}

                    BleWifiProductScanScreen(
                        validProductTypes,
                        onNavigateToConnect = onProductSelected,
                    )
                }

                // The template requires the address segment, so the argument is asserted non-null
                // when read.
                composable(
                    route = "${ROUTE_BLE_WIFI_CONNECT}/{$ARG_ADDRESS}",
                    arguments = listOf(navArgument(ARG_ADDRESS) { type = NavType.StringType })
                ) { backStackEntry ->
                    val address = backStackEntry.arguments!!.getString(ARG_ADDRESS)!!
                    // Pops back to the scan route and keeps it, returning the user to the product
                    // list.
                    val goBack: () -> Unit = remember(navController) { {
                        navController.popBackStack(ROUTE_BLE_WIFI_SCAN, inclusive = false)
                    }}
                    // Popping up to scan without removing it drops the connect entry. For serial
                    // "ABC123", the stack becomes scan then "bleWifiResolve/ABC123", so Back from
                    // resolve lands on scan.
                    val markAsCompleted = remember(navController) { { serialNumber: String ->
                        navController.navigate("${ROUTE_BLE_WIFI_RESOLVE}/$serialNumber"){
                            popUpTo(ROUTE_BLE_WIFI_SCAN) { inclusive = false }
                        }
                    }}

                    BleWifiConnectScreen(
                        address,
                        onConnectionLost = goBack,
                        onFinish = markAsCompleted,
                    )
                }

                composable(
                    route = "${ROUTE_BLE_WIFI_RESOLVE}/{$ARG_SERIAL}",
                    arguments = listOf(navArgument(ARG_SERIAL) { type = NavType.StringType })
                ) { backStackEntry ->
                    val serial = backStackEntry.arguments!!.getString(ARG_SERIAL)!!

                    // The caller's onComplete and onQuit are passed straight through, so finishing
                    // or quitting here leaves this host.
                    BleWifiProductResolveScreen(
                        serial,
                        validProductTypes,
                        onCompleted = onComplete,
                        onQuit = onQuit,
                    )
                }
            }
        }

        // Because pageBackground comes before padding, the background covers the whole area while
        // the routes are inset by the Scaffold padding.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier
                .pageBackground()
                .padding(padding)
                .fillMaxSize(),
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            builder = builder,
        )
    }
}

/**
 * Build.VERSION_CODES.S is API 31, and each branch checks the permission list for its API range.
 */
private fun shouldShowOnboardingScreen(context: Context): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    // Android 12+ uses the runtime BLE permissions.
    !hasPermissions(context, bleWifiSetupPermissionsApi31AndAbove)
} else {
    !hasPermissions(context, bleWifiSetupPermissionsBelowApi31)
}

/**
 * These argument names must match both the braces in the route templates and the keys passed to
 * getString.
 */
private const val ARG_ADDRESS = "address"

private const val ARG_SERIAL = "serial"

/**
 * Route bases for connect and resolve get "/" plus an argument appended when navigating.
 */
private const val ROUTE_BLE_WIFI_CONNECT = "bleWifiConnect"

private const val ROUTE_BLE_WIFI_ONBOARDING = "bleWifiOnboarding"

private const val ROUTE_BLE_WIFI_RESOLVE = "bleWifiResolve"

private const val ROUTE_BLE_WIFI_SCAN = "bleWifiScan"
