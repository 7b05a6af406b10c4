/*
 * Adds three settings destinations to a Compose navigation graph and gives NavController helpers
 * that navigate to them by the same route strings. The app settings screen reaches the other two
 * destinations through callbacks that call these helpers. The product id is fixed when the graph
 * is built and is shared by the settings and sources layout screens.
 */
package com.ralbenor.settings.common.pages.app

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.common.pages.app.appappearance.AppAppearanceRoute
import com.ralbenor.settings.common.pages.app.sourceslayout.SourcesLayoutRoute

internal const val ROUTE_APP_SETTINGS = "appSettings"
internal const val ROUTE_APP_APPEARANCE = "appAppearance"
internal const val ROUTE_SOURCES_LAYOUT = "sourcesLayout"

fun NavGraphBuilder.appSettingsNavGraph(
    productId: ProductId? = null,
    navController: NavController,
    onAppSettingsReset: () -> Unit
) {
    composable(route = ROUTE_APP_SETTINGS) {
        AppSettingsRoute(
            id = productId,
            onOpenAppAppearance = { navController.navigateToAppAppearance() },
            onOpenSourcesLayout = { navController.navigateToSourcesLayout() },
            onCloseConnection = onAppSettingsReset
        )
    }

    composable(route= ROUTE_APP_APPEARANCE) {
        AppAppearanceRoute()
    }

    composable(route= ROUTE_SOURCES_LAYOUT) {
        // When productId is null, this destination draws nothing and the screen stays blank.
        productId?.also {
            SourcesLayoutRoute(productId = it)
        }
    }
}

fun NavController.navigateToAppSettings() {
    navigate(ROUTE_APP_SETTINGS)
}

fun NavController.navigateToAppAppearance() {
    navigate(ROUTE_APP_APPEARANCE)
}

fun NavController.navigateToSourcesLayout() {
    navigate(ROUTE_SOURCES_LAYOUT)
}
