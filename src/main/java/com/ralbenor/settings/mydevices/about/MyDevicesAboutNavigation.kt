/*
 * Registers the about destination and its acknowledgements child in a navigation graph, and offers
 * a helper that navigates to the about route; both use the same route constant.
 */
package com.ralbenor.settings.mydevices.about

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ralbenor.settings.common.pages.information.acknowledgements.acknowledgementsNavGraph
import com.ralbenor.settings.common.pages.information.acknowledgements.navigateToAcknowledgements

const val ROUTE_MY_DEVICES_ABOUT = "myDevicesAbout"

fun NavGraphBuilder.myDevicesAboutNavGraph(
    navController: NavController,
    onOpenBrowser: (uri: String) -> Unit,
) {
    composable(route = ROUTE_MY_DEVICES_ABOUT) {
        MyDevicesAboutRoute(onNavigateToAcknowledgements = {
            navController.navigateToAcknowledgements()
        })
    }
    // Adding the acknowledgements graph here gives navigateToAcknowledgements a registered target;
    // onOpenBrowser passes straight through.
    acknowledgementsNavGraph(onOpenBrowser)
}

fun NavController.navigateToMyDevicesAbout() {
    this.navigate(route = ROUTE_MY_DEVICES_ABOUT)
}
