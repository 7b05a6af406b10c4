/*
 * Shows the my-devices settings flow inside a Scaffold whose large top app bar collapses on scroll
 * and takes its title from the current navigation route. One navController drives both the title
 * lookup and the NavHost. The NavHost starts at the my-devices settings page and also registers
 * the common settings pages and the about pages. Callbacks from the caller handle actions that
 * leave this flow, while in-flow links push routes onto the shared controller.
 */
package com.ralbenor.settings.mydevices

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.ralbenor.settings.common.commonSettingsNavGraph
import com.ralbenor.settings.common.navigateToBetaTestFeatures
import com.ralbenor.settings.common.navigateToDataAndPrivacy
import com.ralbenor.settings.common.pages.app.navigateToAppSettings
import com.ralbenor.settings.common.pages.information.navigateToInformationAndHelp
import com.ralbenor.settings.mydevices.about.myDevicesAboutNavGraph
import com.ralbenor.settings.mydevices.about.navigateToMyDevicesAbout
import com.ralbenor.shareduicompose.presentation.components.ThemedLargeTopAppBar
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import io.sentry.compose.withSentryObservableEffect

/**
 * Start destination of the NavHost, and the route the title helper receives while the main page is
 * shown.
 */
const val ROUTE_MY_DEVICES_SETTINGS = "myDevicesSettings"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyDevicesSettingsNavHost(
    onCloseSettings: () -> Unit,
    onAddNewDevice: () -> Unit,
    onOpenBrowser: (String) -> Unit,
    onOpenNews: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
    onOpenChinaPrivacyPolicy: () -> Unit,
    onOpenChinaUserAgreement: () -> Unit,
    /**
     * When true, the component will contain the 'Add New Device' button. Defaults to true.
     */
    showAddDevice: Boolean = true,
) {
    // The controller is wrapped with Sentry's observable effect so navigation changes are reported
    // to Sentry.
    val navController = rememberNavController().withSentryObservableEffect()

    val topAppBarState: TopAppBarState = rememberTopAppBarState()
    // The state lives in topAppBarState, so the collapse offset survives recomposition. The bar
    // shrinks as content scrolls up and expands again only once the content is back at its top.
    val scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(topAppBarState)
    // The nestedScroll connection passes content scroll deltas to the scroll behavior; without it
    // the bar never collapses.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            val onBackPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
            val currentRoute =
                navController.currentBackStackEntryAsState().value?.destination?.route?.let { route ->
                    MyDevicesSettingsTitleHelper.getRouteTitleId(route)?.let { stringResource(it) }
                        ?: ""
                } ?: ""
            ThemedLargeTopAppBar(
                titleText = currentRoute,
                onBackPress = {
                    onBackPressedDispatcherOwner?.let {
                        // Sends the press through the activity's dispatcher, so back from a nested
                        // page uses the NavHost's own back handling. onCloseSettings runs only
                        // when no dispatcher owner is in composition.
                        onBackPressedDispatcherOwner.onBackPressedDispatcher.onBackPressed()
                    } ?: onCloseSettings()
                },
                scrollBehavior = scrollBehavior,
            )
        }
    ) {
        // padding(it) applies the Scaffold's inner padding so pages start below the top bar.
        // Entering and leaving pages each fade over 300 ms, giving a crossfade.
        NavHost(
            navController = navController,
            startDestination = ROUTE_MY_DEVICES_SETTINGS,
            modifier = Modifier
                .pageBackground()
                .padding(it),
            enterTransition = { fadeIn(tween(300)) },
            exitTransition = { fadeOut(tween(300)) }
        ) {
            composable(ROUTE_MY_DEVICES_SETTINGS) {
                // Adding a device is left to the caller, while the other four links push common
                // pages onto this flow's back stack.
                MyDevicesSettingsRoute(
                    onAddNewDevice = onAddNewDevice,
                    onOpenAppSettings = navController::navigateToAppSettings,
                    onOpenDataAndPrivacy = navController::navigateToDataAndPrivacy,
                    onOpenInformationAndHelp = navController::navigateToInformationAndHelp,
                    onOpenBetaTestFeatures = navController::navigateToBetaTestFeatures,
                    showAddDevice = showAddDevice
                )
            }
            // A reset of app settings closes the whole settings flow. The About link opens this
            // module's about page, which is registered just below.
            commonSettingsNavGraph(
                navController = navController,
                onAppSettingsReset = onCloseSettings,
                onNavigateToAbout = navController::navigateToMyDevicesAbout,
                onOpenBrowser = onOpenBrowser,
                onOpenNews = onOpenNews,
                onOpenPrivacyPolicy = onOpenPrivacyPolicy,
                onOpenChinaPrivacyPolicy = onOpenChinaPrivacyPolicy,
                onOpenChinaUserAgreement = onOpenChinaUserAgreement
            )
            // Registers the about routes that the common graph's About link navigates to.
            myDevicesAboutNavGraph(navController = navController,
                onOpenBrowser = onOpenBrowser)
        }
    }
}
