package com.ralbenor.settings.common

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.certificate.ui.ShowCertificateDialog
import com.ralbenor.settings.common.pages.app.appSettingsNavGraph
import com.ralbenor.settings.common.pages.betafeatures.BetaTestFeaturesRoute
import com.ralbenor.settings.common.pages.information.informationAndHelpNavGraph
import com.ralbenor.settings.common.pages.privacy.DataAndPrivacyRoute

/**
 * Route constants for common settings screens.
 *
 * These routes are used for navigation within the settings feature.
 */
const val ROUTE_DATA_AND_PRIVACY = "dataAndPrivacy"
/**
 * Route values are also the keys in CommonSettingsTitleHelper, so renaming a constant keeps that
 * lookup in step.
 */
const val ROUTE_BETA_TEST_FEATURES = "betaTestFeatures"
const val DIALOG_CERTIFICATE_SETTINGS = "certificateSettings"

/**
 * Navigation extension to add common settings to a NavGraphBuilder.
 *
 * @param productId The current product ID for product-specific functionality.
 * @param isHeadphones Whether the product is headphones.
 * @param navController The NavController for navigation actions triggered by settings screens.
 * @param onAppSettingsReset Callback when app settings are reset.
 * @param onNavigateToAbout Callback to navigate to the About screen.
 * @param onOpenBrowser Callback to open browser with a URL.
 * @param onOpenNews Callback to open news feature.
 */
fun androidx.navigation.NavGraphBuilder.commonSettingsNavGraph(
    productId: ProductId? = null,
    isHeadphones: Boolean = false,
    navController: NavController,
    onAppSettingsReset: () -> Unit,
    onNavigateToAbout: () -> Unit,
    onOpenBrowser: (String) -> Unit,
    onOpenNews: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
    onOpenChinaPrivacyPolicy: () -> Unit,
    onOpenChinaUserAgreement: () -> Unit,
    onOpenQuickTips: () -> Unit = {},
) {
    // App settings screens
    appSettingsNavGraph(
        productId = productId,
        navController = navController,
        onAppSettingsReset = onAppSettingsReset
    )

    // Information and help screens
    informationAndHelpNavGraph(
        productId = productId,
        onNavigateToAbout = onNavigateToAbout,
        onOpenNews = onOpenNews,
        onOpenQuickTips = onOpenQuickTips,
        onOpenBrowser = onOpenBrowser
    )

    // Data and privacy screen
    composable(ROUTE_DATA_AND_PRIVACY) {
        DataAndPrivacyRoute(
            productId = productId,
            onOpenPrivacyPolicy = onOpenPrivacyPolicy,
            onOpenChinaPrivacyPolicy = onOpenChinaPrivacyPolicy,
            onOpenChinaUserAgreement = onOpenChinaUserAgreement
        )
    }

    composable(ROUTE_BETA_TEST_FEATURES) {
        // Back pops this screen; the certificate action pushes the dialog route on top of it.
        BetaTestFeaturesRoute(
            id = productId,
            isHeadphones = isHeadphones,
            onShowCertificateSettings = { navController.showCertificateSettings() },
            onBetaFeaturesUninstalled = { navController.popBackStack() }
        )
    }

    // A dialog destination shows over the current screen instead of replacing it, and it still
    // sits on the back stack.
    dialog(DIALOG_CERTIFICATE_SETTINGS) {
        // Popping removes the dialog entry, so dismissal returns to whatever screen opened it.
        ShowCertificateDialog(onDismiss = { navController.popBackStack() })
    }
}

/**
 * Extension functions for navigating to settings screens.
 */
fun NavController.navigateToDataAndPrivacy() {
    navigate(ROUTE_DATA_AND_PRIVACY)
}

fun NavController.navigateToBetaTestFeatures() {
    navigate(ROUTE_BETA_TEST_FEATURES)
}

fun NavController.showCertificateSettings() {
    // Navigating to an unregistered route throws, so commonSettingsNavGraph must have been added
    // to this controller's graph first.
    navigate(DIALOG_CERTIFICATE_SETTINGS)
}
