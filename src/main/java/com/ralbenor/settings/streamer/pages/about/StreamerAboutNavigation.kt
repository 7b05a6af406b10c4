/*
 * Registers the about page, its more page and the acknowledgements graph inside a navigation
 * graph. It also adds NavController extensions that open the first two pages by route. Both pages
 * get the productId given when the graph is built. The about page gets navigation callbacks bound
 * to the same controller.
 */
package com.ralbenor.settings.streamer.pages.about

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.common.pages.information.acknowledgements.acknowledgementsNavGraph
import com.ralbenor.settings.common.pages.information.acknowledgements.navigateToAcknowledgements
import com.ralbenor.settings.streamer.pages.about.more.StreamerAboutMoreRoute

const val ROUTE_STREAMER_ABOUT = "streamerAbout"
const val ROUTE_ABOUT_MORE = "streamerAboutMore"

fun NavController.navigateToStreamerAbout() {
    navigate(ROUTE_STREAMER_ABOUT)
}

fun NavController.navigateToAboutMore() {
    navigate(ROUTE_ABOUT_MORE)
}

fun NavGraphBuilder.streamerAboutNavGraph(
    productId: ProductId,
    navController: NavController,
    onOpenBrowser: (String) -> Unit
) {
    composable(ROUTE_STREAMER_ABOUT) {
        // Each callback is remembered per navController, so recomposition passes the same function
        // reference to StreamerAboutRoute instead of a new one.
        StreamerAboutRoute(
            productId = productId,
            onNavigateToMore = remember(navController) { navController::navigateToAboutMore },
            onNavigateToAcknowledgements = remember(navController) { navController::navigateToAcknowledgements }
        )
    }

    composable(ROUTE_ABOUT_MORE) {
        StreamerAboutMoreRoute(productId = productId)
    }

    acknowledgementsNavGraph(onOpenBrowser = onOpenBrowser)
}
