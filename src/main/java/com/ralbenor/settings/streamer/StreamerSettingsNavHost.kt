/*
 * Hosts the streamer settings screens: a Scaffold whose large top app bar collapses with
 * scrolling, around a NavHost that starts at the root settings page. The root page moves between
 * pages inside this host through NavController extension functions. Actions that leave settings,
 * such as logins, the browser or the alarm editor, are passed up through the caller's callbacks.
 * One saveable title state is shared. It is set from the current route through
 * StreamerSettingsTitleHelper, and the system settings graph can also write it. The back arrow
 * goes through the activity's back dispatcher, so the NavHost pops its own stack before settings
 * close.
 */
package com.ralbenor.settings.streamer

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.common.commonSettingsNavGraph
import com.ralbenor.settings.common.pages.app.navigateToAppSettings
import com.ralbenor.settings.common.pages.information.navigateToInformationAndHelp
import com.ralbenor.settings.common.navigateToBetaTestFeatures
import com.ralbenor.settings.common.navigateToDataAndPrivacy
import com.ralbenor.settings.streamer.pages.about.navigateToStreamerAbout
import com.ralbenor.settings.streamer.pages.about.streamerAboutNavGraph
import com.ralbenor.settings.streamer.pages.alarms.AlarmsRoute
import com.ralbenor.settings.streamer.pages.root.StreamerSettingsRoute
import com.ralbenor.settings.streamer.pages.roomcorrection.RoomCorrectionSettingsScreen
import com.ralbenor.settings.streamer.pages.services.navigateToServicesAndAccounts
import com.ralbenor.settings.streamer.pages.services.servicesAndAccountsNavGraph
import com.ralbenor.settings.streamer.pages.systemsettings.navigateToSystemSettings
import com.ralbenor.settings.streamer.pages.systemsettings.systemSettingsNavGraph
import com.ralbenor.shareduicompose.presentation.components.ThemedLargeTopAppBar
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground

import io.sentry.compose.withSentryObservableEffect

/**
 * These route strings name the destinations registered below and are used by the navigate
 * extensions at the end of the file; the root route also seeds the initial title.
 */
const val ROUTE_ALARMS = "alarms"
const val ROUTE_ROOM_CORRECTION_SETTINGS = "roomCorrectionSettings"
const val ROUTE_STREAMER_SETTINGS_ROOT = "streamerSettingsRoot"

/**
 * Every callback parameter is an exit from this host to the caller, and productId is passed to
 * each page or graph that needs the product.
 */
@Suppress("LongMethod")
@Composable
internal fun StreamerSettingsNavHost(
    productId: ProductId,
    onCloseSettings: () -> Unit,
    onCloseConnection: () -> Unit,
    onOpenBrowser: (url: String) -> Unit,
    onOpenApp: (packageName: String) -> Unit,
    onOpenGcastFlow: () -> Unit,
    onOpenQobuzLogin: () -> Unit,
    onOpenTidalLogin: () -> Unit,
    onOpenCheckForUpdates: () -> Unit,
    onOpenQuickTips: () -> Unit,
    onOpenSleepTimer: () -> Unit,
    onOpenMarketing: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
    onOpenChinaPrivacyPolicy: () -> Unit,
    onOpenChinaUserAgreement: () -> Unit,
    onOpenRoomCorrectionSetup: () -> Unit,
    onOpenRoomCorrectionSetupWithExistingCalibration: () -> Unit,
    onOpenRoomCorrectionAdjustment: () -> Unit,
    onOpenAlarmEditor: (alarmId: AlarmId?) -> Unit,
    onOpenManageMusic: () -> Unit,
) {
    // Wraps the controller with Sentry's Compose integration so its destination changes are
    // observed; the rest of the host uses the returned controller.
    val navController = rememberNavController().withSentryObservableEffect()
    // The bar state is hoisted here so the scroll behaviour and the Scaffold's nestedScroll share
    // it. With exitUntilCollapsed, the large bar shrinks as content scrolls up and expands again
    // only when the content is back at its top.
    val topAppState: TopAppBarState = rememberTopAppBarState()
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(topAppState)
    val context = LocalContext.current
    // rememberSaveable keeps the title across configuration changes. It starts with the root page
    // title so the bar has text before any back stack entry is read. The remember block cannot
    // call composables, so the string comes from context.getString instead of stringResource. If
    // the helper has no id for the root route, orEmpty gives an empty title.
    val title = rememberSaveable {
        mutableStateOf(
            StreamerSettingsTitleHelper.getRouteTitleId(ROUTE_STREAMER_SETTINGS_ROOT)
                ?.let {
                    context.getString(
                        it,
                    )
                }.orEmpty(),
        )
    }

    // Reading the back stack entry as state makes the host recompose on every navigation. The
    // route is then mapped to a string resource id. When the route has no entry in the helper, the
    // chain stops at null and the title keeps its previous value, for example one set through
    // onUpdatePageTitle.
    navController
        .currentBackStackEntryAsState()
        .value
        ?.destination
        ?.route
        ?.let(StreamerSettingsTitleHelper::getRouteTitleId)
        ?.let {
            title.value = stringResource(it)
        }

    // The nestedScroll modifier feeds scroll events from the NavHost content into the top bar's
    // collapse behaviour.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            ThemedLargeTopAppBar(
                titleText = title.value,
                onBackPress = run {
                    // The composition local has to be read here in composable scope, because it
                    // cannot be read inside the remembered lambda.
                    val dispatcher = LocalOnBackPressedDispatcherOwner.current
                    // Keyed on both captured values, so the click handler is rebuilt when the
                    // dispatcher owner or the close callback changes, and is reused otherwise.
                    remember(dispatcher, onCloseSettings) {
                        {
                            // Dispatch the back press so the NavHost can pop its back stack,
                            // else close the settings when there is no dispatcher owner
                            dispatcher?.onBackPressedDispatcher?.onBackPressed()
                                ?: onCloseSettings()
                        }
                    }
                },
                scrollBehavior = scrollBehavior,
            )
        },
        content = { pad ->
            val enterTransition =
                remember<AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition> {
                    { fadeIn(animationSpec = tween(300)) }
                }
            val exitTransition =
                remember<AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition> {
                    { fadeOut(animationSpec = tween(300)) }
                }
            NavHost(
                navController = navController,
                startDestination = ROUTE_STREAMER_SETTINGS_ROOT,
                modifier = Modifier.pageBackground().padding(pad),
                enterTransition = enterTransition,
                exitTransition = exitTransition,
                builder =
                    remember(
                        productId,
                        navController,
                        onOpenSleepTimer,
                        onOpenRoomCorrectionSetup,
                        onOpenAlarmEditor,
                        onOpenRoomCorrectionSetupWithExistingCalibration,
                        onOpenRoomCorrectionAdjustment,
                        onOpenTidalLogin,
                        onOpenQobuzLogin,
                        onOpenBrowser,
                        onOpenApp,
                        onOpenGcastFlow,
                        title,
                        onCloseConnection,
                        onOpenCheckForUpdates,
                        onOpenManageMusic,
                        onOpenMarketing,
                        onOpenPrivacyPolicy,
                        onOpenChinaPrivacyPolicy,
                        onOpenChinaUserAgreement,
                        onOpenQuickTips,
                    ) {
                        {
                            // The enclosing builder is remembered with every value it captures as
                            // a key. Any new callback used inside this graph must also be added to
                            // that key list, or the graph keeps calling the old lambda.
                            composable(ROUTE_STREAMER_SETTINGS_ROOT) {
                                // Each navigation reference is remembered against navController,
                                // so the root route gets the same function instances on every
                                // recomposition of this destination.
                                val onOpenAlarms = remember(navController) { navController::navigateToAlarms }
                                val onOpenRoomCorrectionSettings =
                                    remember(navController) { navController::navigateToRoomCorrectionSettings }
                                val onOpenServicesAndAccounts =
                                    remember(navController) { navController::navigateToServicesAndAccounts }
                                val onOpenSystemSettings =
                                    remember(navController) { navController::navigateToSystemSettings }
                                val onOpenAppSettings =
                                    remember(navController) { navController::navigateToAppSettings }
                                val onOpenDataAndPrivacy =
                                    remember(navController) { navController::navigateToDataAndPrivacy }
                                val onOpenInformationAndHelp =
                                    remember(navController) { navController::navigateToInformationAndHelp }
                                val onOpenBetaFeatures =
                                    remember(navController) { navController::navigateToBetaTestFeatures }
                                StreamerSettingsRoute(
                                    productId = productId,
                                    onNavigateToAlarms = onOpenAlarms,
                                    onOpenSleepTimer = onOpenSleepTimer,
                                    onOpenRoomCorrectionSetup = onOpenRoomCorrectionSetup,
                                    onNavigateToRoomCorrectionSettings = onOpenRoomCorrectionSettings,
                                    onNavigateToServicesAndAccounts = onOpenServicesAndAccounts,
                                    onNavigateToSystemSettings = onOpenSystemSettings,
                                    onNavigateToAppSettings = onOpenAppSettings,
                                    onNavigateToDataAndPrivacy = onOpenDataAndPrivacy,
                                    onNavigateToInformationAndHelp = onOpenInformationAndHelp,
                                    onNavigateToBetaTestFeatures = onOpenBetaFeatures,
                                )
                            }
                            // The alarms list leaves settings for the editor, and the null id is
                            // what the add button sends. Update presses forward whatever id
                            // AlarmsRoute supplies, unchanged.
                            composable(ROUTE_ALARMS) {
                                // Wrapping the call with a fixed null argument gives AlarmsRoute a
                                // no-argument callback. It is rebuilt only when onOpenAlarmEditor
                                // changes.
                                val onAddAlarm = remember(onOpenAlarmEditor) { { onOpenAlarmEditor(null) } }
                                AlarmsRoute(
                                    productId = productId,
                                    onAddAlarmPressed = onAddAlarm,
                                    onUpdateAlarmPressed = onOpenAlarmEditor,
                                )
                            }
                            // This page takes no productId, and both of its actions leave the host
                            // through caller callbacks.
                            composable(ROUTE_ROOM_CORRECTION_SETTINGS) {
                                RoomCorrectionSettingsScreen(
                                    onOpenSetup = onOpenRoomCorrectionSetupWithExistingCalibration,
                                    onOpenAdjustment = onOpenRoomCorrectionAdjustment,
                                )
                            }
                            // Registers the services and accounts destinations in this same graph.
                            // They get navController so they can move between their own pages,
                            // while logins, the browser, other apps and the cast flow go back to
                            // the caller.
                            servicesAndAccountsNavGraph(
                                productId = productId,
                                navController = navController,
                                onOpenTidalLogin = onOpenTidalLogin,
                                onOpenQobuzLogin = onOpenQobuzLogin,
                                onOpenBrowser = onOpenBrowser,
                                onOpenApp = onOpenApp,
                                onOpenGcastFlow = onOpenGcastFlow,
                            )
                            // System settings pages can replace the bar title through
                            // onUpdatePageTitle. A later recomposition of the host overwrites that
                            // text whenever the current route has a title id in the helper.
                            systemSettingsNavGraph(
                                productId = productId,
                                navController = navController,
                                onUpdatePageTitle = { title.value = it },
                                onCloseConnection = onCloseConnection,
                                onOpenCheckForUpdates = onOpenCheckForUpdates,
                                onOpenManageMusic = onOpenManageMusic,
                            )
                            // The shared settings pages are wired to streamer callbacks here. An
                            // app settings reset closes the connection, news opens the marketing
                            // callback, and About goes to the streamer about page registered by
                            // the next call in this builder.
                            commonSettingsNavGraph(
                                productId = productId,
                                navController = navController,
                                onAppSettingsReset = onCloseConnection,
                                onNavigateToAbout = navController::navigateToStreamerAbout,
                                onOpenBrowser = onOpenBrowser,
                                onOpenNews = onOpenMarketing,
                                onOpenPrivacyPolicy = onOpenPrivacyPolicy,
                                onOpenChinaPrivacyPolicy = onOpenChinaPrivacyPolicy,
                                onOpenChinaUserAgreement = onOpenChinaUserAgreement,
                                onOpenQuickTips = onOpenQuickTips,
                            )
                            // Registers the about destinations targeted by
                            // navigateToStreamerAbout, passing navController for moves inside them
                            // and the browser callback for outside links.
                            streamerAboutNavGraph(
                                productId = productId,
                                navController = navController,
                                onOpenBrowser = onOpenBrowser,
                            )
                        }
                    },
            )
        },
    )
}

/**
 * Pushes the alarms destination with the default navigate options. A second call while alarms is
 * already shown adds another copy to the back stack.
 */
fun NavController.navigateToAlarms() {
    navigate(ROUTE_ALARMS)
}

/**
 * Pushes the room correction settings destination with the same default options, so repeated calls
 * stack duplicate entries in the same way.
 */
fun NavController.navigateToRoomCorrectionSettings() {
    navigate(ROUTE_ROOM_CORRECTION_SETTINGS)
}
