package com.ralbenor.settings.headphones.about

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ralbenor.settings.common.pages.information.acknowledgements.acknowledgementsNavGraph
import com.ralbenor.settings.common.pages.information.acknowledgements.navigateToAcknowledgements

/**
 * Used by both the destination and navigateToHeadphonesAbout.
 */
const val ROUTE_HEADPHONES_ABOUT = "headphonesAbout"

/**
 * Adds the headphones about page and its acknowledgements page to this [NavGraphBuilder].
 */
fun NavGraphBuilder.headphonesAboutNavGraph(navController: NavController, onOpenBrowser: (url: String) -> Unit) {
  composable(ROUTE_HEADPHONES_ABOUT) {
    HeadphonesAboutRoute(navController::navigateToAcknowledgements)
  }
  // Registered with this page so that navigateToAcknowledgements has a destination in the same
  // graph. onOpenBrowser is only passed on to it.
  acknowledgementsNavGraph(onOpenBrowser)
}

/**
 * Navigates to the headphones about page.
 */
fun NavController.navigateToHeadphonesAbout() {
  navigate(ROUTE_HEADPHONES_ABOUT)
}
