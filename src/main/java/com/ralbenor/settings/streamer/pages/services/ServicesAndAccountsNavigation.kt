/*
 * Registers the Services & Accounts list screen and its Google Cast, Tidal, Qobuz and Spotify
 * settings screens in a navigation graph, and provides NavController helpers that build the
 * matching routes. The list screen gets the navigate helpers as callbacks. For the three streaming
 * services, the helper encodes the service identifier into the path, and the destination decodes
 * it before building its screen. Login, browser and app-launch actions come from the caller as
 * callbacks.
 */
package com.ralbenor.settings.streamer.pages.services

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.streamer.pages.services.gcast.GoogleCastSettingsRoute
import com.ralbenor.settings.streamer.pages.services.qobuz.QobuzSettingsRoute
import com.ralbenor.settings.streamer.pages.services.spotify.SpotifySettingsRoute
import com.ralbenor.settings.streamer.pages.services.tidal.TidalSettingsRoute
import com.ralbenor.shareduicompose.presentation.utils.decodeArg
import com.ralbenor.shareduicompose.presentation.utils.encodeArg

const val ROUTE_SERVICES_AND_ACCOUNTS = "servicesAndAccounts"
const val ROUTE_GOOGLE_CAST_SETTINGS = "gc_settings"
private const val ROUTE_TIDAL_SETTINGS_PREFIX = "tidalSettings/"
/**
 * The {ussi} placeholder must match ARG_USSI so the destination can read the path segment that the
 * navigate helper appends after the prefix.
 */
const val ROUTE_TIDAL_SETTINGS = "$ROUTE_TIDAL_SETTINGS_PREFIX{ussi}"
private const val ROUTE_QOBUZ_SETTINGS_PREFIX = "qobuzSettings/"
const val ROUTE_QOBUZ_SETTINGS = "$ROUTE_QOBUZ_SETTINGS_PREFIX{ussi}"
private const val ROUTE_SPOTIFY_SETTINGS_PREFIX = "spotifySettings/"
const val ROUTE_SPOTIFY_SETTINGS = "$ROUTE_SPOTIFY_SETTINGS_PREFIX{ussi}"
private const val ARG_USSI = "ussi"

/**
 * Adds all composables for Services & Accounts feature to the existing NavHost graph.
 *
 * @param productId The product ID for the current screen.
 * @param navController The navigation controller to handle navigation actions.
 *
 */
fun NavGraphBuilder.servicesAndAccountsNavGraph(
    productId: ProductId,
    navController: NavController,
    onOpenTidalLogin: () -> Unit,
    onOpenQobuzLogin: () -> Unit,
    onOpenBrowser: (String) -> Unit,
    onOpenApp: (String) -> Unit,
    onOpenGcastFlow: () -> Unit,
) {
    // Each callback passed here takes a ussi string, so every navigate helper shares that shape.
    composable(ROUTE_SERVICES_AND_ACCOUNTS) {
        ServicesAndAccountsRoute(
            productId,
            onNavigateToGoogleCastSettings = navController::navigateToGoogleCastSettings,
            onNavigateToTidalSettings = navController::navigateToTidalSettings,
            onNavigateToQobuzSettings = navController::navigateToQobuzSettings,
            onNavigateToSpotifySettings = navController::navigateToSpotifySettings
        )
    }
    // This route has no arguments, so any ussi given to its navigate helper does not reach this
    // screen.
    composable(ROUTE_GOOGLE_CAST_SETTINGS) {
        GoogleCastSettingsRoute(
            productId,
            onOpenGcastSetupFlow = onOpenGcastFlow,
            onLinkClicked = onOpenBrowser
        )
    }
    composable(
        ROUTE_TIDAL_SETTINGS, arguments = listOf(
            navArgument(ARG_USSI) { type = NavType.StringType },
        )
    ) { backStack ->
        val serviceEncoded = backStack.arguments?.getString(ARG_USSI)!!
        // decodeArg is the counterpart of the encodeArg call in navigateToTidalSettings, so the
        // screen receives the identifier as it was before encoding.
        val service = decodeArg(serviceEncoded)
        TidalSettingsRoute(
            productId,
            service,
            onOpenBrowser,
            onOpenApp,
            onOpenTidalLogin
        )
    }
    composable(
        ROUTE_QOBUZ_SETTINGS, arguments = listOf(
            navArgument(ARG_USSI) { type = NavType.StringType },
        )
    ) { backStack ->
        val serviceEncoded = backStack.arguments?.getString(ARG_USSI)!!
        // The decoding here matches navigateToQobuzSettings.
        val service = decodeArg(serviceEncoded)
        QobuzSettingsRoute(
            productId,
            service,
            onOpenBrowser,
            onOpenApp,
            onOpenQobuzLogin
        )
    }
    composable(
        ROUTE_SPOTIFY_SETTINGS, arguments = listOf(
            navArgument(ARG_USSI) { type = NavType.StringType },
        )
    ) { backStack ->
        val serviceEncoded = backStack.arguments?.getString(ARG_USSI)!!
        val service = decodeArg(serviceEncoded)
        // Unlike the Tidal and Qobuz screens, the Spotify screen receives no login callback.
        SpotifySettingsRoute(
            productId,
            service,
            onOpenBrowser,
            onOpenApp
        )
    }
}

/**
 * This targets the list destination registered first in the graph above.
 */
fun NavController.navigateToServicesAndAccounts() {
    navigate(ROUTE_SERVICES_AND_ACCOUNTS)
}

fun NavController.navigateToGoogleCastSettings(ussi: String) {
    navigate(ROUTE_GOOGLE_CAST_SETTINGS)
}

fun NavController.navigateToTidalSettings(ussi: String) {
    // For a ussi s, the route becomes "tidalSettings/" followed by encodeArg(s), which matches the
    // ROUTE_TIDAL_SETTINGS template.
    navigate("$ROUTE_TIDAL_SETTINGS_PREFIX${encodeArg(ussi)}")
}

fun NavController.navigateToQobuzSettings(ussi: String) {
    navigate("$ROUTE_QOBUZ_SETTINGS_PREFIX${encodeArg(ussi)}")
}

fun NavController.navigateToSpotifySettings(ussi: String) {
    // The path is built the same way as the Tidal route, with the Spotify prefix.
    navigate("$ROUTE_SPOTIFY_SETTINGS_PREFIX${encodeArg(ussi)}")
}
