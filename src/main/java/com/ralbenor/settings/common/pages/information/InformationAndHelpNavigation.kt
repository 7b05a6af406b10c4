/*
 * Registers a settings screen for information and help in a navigation graph and provides the call
 * that navigates to it. The caller supplies navigation and browser callbacks; the graph wraps the
 * browser callback into three lambdas that each open a fixed web page before passing everything to
 * the route composable.
 */
package com.ralbenor.settings.common.pages.information

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.appanalytics.AnalyticEvents

/**
 * The graph registration and navigateToInformationAndHelp both use this route, so they must stay
 * equal for navigation to resolve.
 */
const val ROUTE_INFORMATION_AND_HELP = "informationAndHelp"

fun NavGraphBuilder.informationAndHelpNavGraph(
    productId: ProductId? = null,
    onNavigateToAbout: () -> Unit,
    onOpenNews: () -> Unit,
    onOpenQuickTips: () -> Unit,
    onOpenBrowser: (String) -> Unit,
) {
    composable(route = ROUTE_INFORMATION_AND_HELP) {
        // Keyed on onOpenBrowser, so the same lambda survives recompositions and is rebuilt only
        // when that callback changes.
        val onCustomerAccount = remember(onOpenBrowser) {
            { onOpenBrowser("https://www.vendor-one.example/customer-account/home") }
        }
        val onSupport = remember(onOpenBrowser) {
            { onOpenBrowser("https://www.vendor-two.example/support") }
        }
        // Also keyed on productId because the lambda captures it for analytics.
        val onHelp = remember(productId, onOpenBrowser) {
            {
                // The event is sent only when productId is non-null; the page opens either way.
                productId?.let { AnalyticEvents.trackUXEvent("screen_settings", "action_help_clicked", it.value) }
                onOpenBrowser("https://www.vendor-one.example/assistance")
            }
        }
        InformationAndHelpRoute(
            id = productId,
            onNavigateToAbout = onNavigateToAbout,
            onOpenRegister = onCustomerAccount,
            onOpenNews = onOpenNews,
            onOpenQuickTips = onOpenQuickTips,
            onOpenFocalHelp = onSupport,
            onOpenNaimHelp = onHelp,
        )
    }
}

fun NavController.navigateToInformationAndHelp() {
    navigate(ROUTE_INFORMATION_AND_HELP)
}
