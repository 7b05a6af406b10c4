/*
 * Hosts the headphone settings navigation inside a Scaffold whose large top app bar collapses on
 * scroll and takes its title from the current route. The graph starts at the headphones settings
 * root. The voice assistant, firmware details and firmware update screens carry the assistant as
 * one path segment, which each screen passes on when it navigates. Shared settings and about
 * screens come from two graph builders, fed with the caller's callbacks. Back presses go through
 * the activity's dispatcher when one exists and otherwise close settings.
 */
package com.ralbenor.settings.headphones

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.ralbenor.settings.common.commonSettingsNavGraph
import com.ralbenor.settings.headphones.about.headphonesAboutNavGraph
import com.ralbenor.settings.headphones.about.navigateToHeadphonesAbout
import com.ralbenor.settings.headphones.firmwareupdate.details.HeadphonesFirmwareUpdateDetailsRoute
import com.ralbenor.settings.headphones.firmwareupdate.update.HeadphonesFirmwareUpdateRoute
import com.ralbenor.settings.headphones.notification.HeadphonesVoiceAssistantNotificationRoute
import com.ralbenor.settings.headphones.voiceassistant.HeadphonesVoiceAssistantRoute
import com.ralbenor.shareduicompose.presentation.components.ThemedLargeTopAppBar
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground

import com.prirador.domain.entities.focal.VoiceAssistantType

import io.sentry.compose.withSentryObservableEffect

/**
 * The destinations built from these constants plus ASSISTANT_PARAM are matched as "name/value".
 * Navigate calls must therefore append exactly one "/" and the assistant value.
 */
const val ROUTE_HEADPHONES_SETTINGS = "headphonesSettings"
const val ROUTE_FIRMWARE_UPDATE = "firmwareUpdate"
const val ROUTE_VOICE_ASSISTANT_SETTINGS = "voiceAssistantSettings"
const val ROUTE_VOICE_ASSISTANT_NOTIFICATION = "voiceAssistantNotification"
const val ROUTE_FIRMWARE_DETAILS = "firmwareDetails"
/**
 * The name inside the braces must equal the navArgument name "assistant" that each parameterised
 * destination declares and reads.
 */
const val ASSISTANT_PARAM = "{assistant}"

@Composable
fun HeadphonesSettingsNavHost(
    onCloseSettings: () -> Unit,
    onCloseConnection: () -> Unit,
    onOpenBrowser: (url: String) -> Unit,
    onOpenNews: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
    onOpenChinaPrivacyPolicy: () -> Unit,
    onOpenChinaUserAgreement: () -> Unit,
) {
    // The controller is wrapped so Sentry can observe its navigation. This single controller
    // drives every navigate call and the top bar title below.
    val navController = rememberNavController().withSentryObservableEffect()
    // With exit-until-collapsed, the bar shrinks while content scrolls up and expands only back at
    // the top. The Scaffold's nestedScroll must share this same object for scroll events to reach
    // the bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
    // The top bar reads destination.route, which is the registered pattern such as
    // "voiceAssistantSettings/{assistant}", not the filled-in value. A route with no title id
    // yields an empty title.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            val onBackPressedDispatcher =
                LocalOnBackPressedDispatcherOwner.current
            val backStackEntry by navController.currentBackStackEntryAsState()
            val currentRoute = backStackEntry?.destination?.route
            val title =
                currentRoute?.let { HeadphonesSettingsTitleHelper.getRouteTitleId(it) }?.let { stringResource(it) }.orEmpty()

            ThemedLargeTopAppBar(
                titleText = title,
                onBackPress = {
                    if (onBackPressedDispatcher != null) {
                        // Dispatching here lets the NavHost's own back handling pop the stack
                        // first. Only when nothing is left to pop does the press reach the
                        // activity.
                        onBackPressedDispatcher.onBackPressedDispatcher.onBackPressed()
                    } else {
                        // This fallback runs only when no dispatcher owner is provided in the
                        // composition.
                        onCloseSettings()
                    }
                },
                scrollBehavior = scrollBehavior,
            )
        },
    ) { innerPadding ->
        NavHost(
            navController,
            ROUTE_HEADPHONES_SETTINGS,
            modifier = Modifier.pageBackground().padding(innerPadding),
            enterTransition = { fadeIn(animationSpec = tween(300)) },
            exitTransition = { fadeOut(animationSpec = tween(300)) },
        ) {
            // Root screen: its routes are navigated verbatim. For the assistant callback,
            // ("voiceAssistantSettings", X) becomes "voiceAssistantSettings/X".
            composable(ROUTE_HEADPHONES_SETTINGS) {
                HeadphoneSettingsRoute(
                    onNavigateToRoute = { route -> navController.navigate(route) },
                    onNavigateToAssistant = { route, type ->
                        navController.navigate("$route/$type")
                    },
                )
            }

            // A missing argument falls back to the string "UNKNOWN", which is passed on unchanged
            // as a plain string.
            composable(
                route = "$ROUTE_VOICE_ASSISTANT_SETTINGS/$ASSISTANT_PARAM",
                arguments = listOf(navArgument("assistant") { type = NavType.StringType }),
            ) { backStackEntry ->
                val type = backStackEntry.arguments?.getString("assistant") ?: "UNKNOWN"
                // The selected type is appended as the next destination's path segment, keeping
                // the assistant in the route.
                HeadphonesVoiceAssistantRoute(
                    assistant = type,
                    onNavigate = { route -> navController.navigate(route) },
                    onNavigateToRoute = { route, selectedType ->
                        navController.navigate("$route/$selectedType")
                    },
                )
            }

            composable(
                route = "$ROUTE_FIRMWARE_DETAILS/$ASSISTANT_PARAM",
                arguments = listOf(navArgument("assistant") { type = NavType.StringType }),
            ) { backStackEntry ->
                val type = backStackEntry.arguments?.getString("assistant") ?: "UNKNOWN"
                // The argument must be the exact name of a VoiceAssistantType constant. Otherwise
                // valueOf throws IllegalArgumentException.
                val assistantType = VoiceAssistantType.valueOf(type)
                // The raw string, not the enum, is appended, so route "firmwareUpdate" with X
                // becomes "firmwareUpdate/X".
                HeadphonesFirmwareUpdateDetailsRoute(
                    type = assistantType,
                    onNavigateToRoute = { route -> navController.navigate("$route/$type") },
                )
            }

            composable(
                route = "$ROUTE_FIRMWARE_UPDATE/$ASSISTANT_PARAM",
                arguments = listOf(navArgument("assistant") { type = NavType.StringType }),
            ) { backStackEntry ->
                val type = backStackEntry.arguments?.getString("assistant") ?: "UNKNOWN"
                // This uses the same name-to-enum conversion as the details screen, with the same
                // exact-name requirement.
                val assistantType = VoiceAssistantType.valueOf(type)
                HeadphonesFirmwareUpdateRoute(
                    assistant = assistantType,
                    navigateBack = {
                        navController.navigate("$ROUTE_VOICE_ASSISTANT_SETTINGS/$type") {
                            // Everything above the root, including this update screen, is popped
                            // before voice assistant settings is pushed. Back from there then
                            // lands on the root.
                            popUpTo(ROUTE_HEADPHONES_SETTINGS) {
                                inclusive = false
                            }
                        }
                    },
                )
            }

            // This destination takes no argument, and its only exit returns to the root.
            composable(ROUTE_VOICE_ASSISTANT_NOTIFICATION) {
                HeadphonesVoiceAssistantNotificationRoute {
                    navController.navigate(ROUTE_HEADPHONES_SETTINGS) {
                        // Together with popUpTo on the root, this clears every entry above the
                        // root and reuses the existing root entry instead of stacking a second
                        // copy.
                        launchSingleTop = true
                        popUpTo(ROUTE_HEADPHONES_SETTINGS) {
                            inclusive = false
                        }
                    }
                }
            }

            // This adds the shared settings screens in headphone mode. An app settings reset ends
            // the connection through onCloseConnection rather than just closing settings.
            commonSettingsNavGraph(
                navController = navController,
                isHeadphones = true,
                onNavigateToAbout =  {
                    navController.navigateToHeadphonesAbout()
                },
                onOpenPrivacyPolicy = onOpenPrivacyPolicy,
                onOpenBrowser = onOpenBrowser,
                onOpenNews = onOpenNews,
                onAppSettingsReset = {
                    onCloseConnection()
                },
                onOpenChinaPrivacyPolicy = onOpenChinaPrivacyPolicy,
                onOpenChinaUserAgreement = onOpenChinaUserAgreement,
            )
            // The about screens registered here are the target of navigateToHeadphonesAbout,
            // called from the shared graph's about callback.
            headphonesAboutNavGraph(
                navController = navController,
                onOpenBrowser = onOpenBrowser,
            )
        }
    }
}
