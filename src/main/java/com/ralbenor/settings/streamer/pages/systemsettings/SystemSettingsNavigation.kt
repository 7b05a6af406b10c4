/*
 * Registers the system-settings screens as string-keyed composable destinations in a navigation
 * graph and supplies helpers that navigate to them. systemSettingsNavGraph must run inside the
 * host's graph builder before any navigateTo helper is called, because navigating to a route the
 * graph does not contain throws. The hub destination receives the helpers as callbacks, so all
 * sub-screens share one NavController back stack. Every destination gets the same productId,
 * captured when the graph is built.
 */
package com.ralbenor.settings.streamer.pages.systemsettings

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.diva.DivaLRSettingRoute
import com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.roomcompensation.RoomCompensationRoute
import com.ralbenor.settings.streamer.pages.systemsettings.automation.AutomationSettingsRoute
import com.ralbenor.settings.streamer.pages.systemsettings.input.inputSettingsNavGraph
import com.ralbenor.settings.streamer.pages.systemsettings.input.navigateToInputSettings
import com.ralbenor.settings.streamer.pages.systemsettings.lighting.LightingSettingsRoute
import com.ralbenor.settings.streamer.pages.systemsettings.othersettings.network.NetworkSettingsRoute
import com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone.TimezoneRoute
import com.ralbenor.settings.streamer.pages.systemsettings.output.route.OutputSettingsRoute

/**
 * Each constant serves as both the composable key and the navigate target, so renaming one keeps
 * them in step. Each value must be unique within the host graph.
 */
const val ROUTE_SYSTEM_SETTINGS = "systemSettings"
const val ROUTE_OUTPUT_SETTINGS = "outputSettings"
const val ROUTE_SYSTEM_AUTOMATION = "systemAutomation"
const val ROUTE_ROOM_COMPENSATION = "roomCompensation"
const val ROUTE_SPEAKER_ASSIGNMENT = "speakerAssignment"
const val ROUTE_LIGHTING_SETTINGS = "lightingSettings"
const val ROUTE_TIMEZONE = "timezone"
const val ROUTE_NETWORK_SETTINGS = "networkSettings"

/**
 * onUpdatePageTitle is used only by the input-settings subgraph. The other callbacks are forwarded
 * to the hub or network screen unchanged.
 */
fun NavGraphBuilder.systemSettingsNavGraph(
    productId: ProductId,
    navController: NavController,
    onUpdatePageTitle: (String) -> Unit,
    onCloseConnection: () -> Unit,
    onOpenCheckForUpdates: () -> Unit,
    onOpenManageMusic: () -> Unit,
) {
    composable(ROUTE_SYSTEM_SETTINGS) {
        // The method references are bound to navController. A tap on the hub pushes the matching
        // destination onto the same back stack this graph registers into.
        SystemSettingsRoute(
            productId = productId,
            onNavigateToInputSettings = navController::navigateToInputSettings,
            onNavigateToOutputSettings = navController::navigateToOutputSettings,
            onNavigateToSystemAutomation = navController::navigateToSystemAutomation,
            onNavigateToRoomCompensation = navController::navigateToRoomCompensation,
            onNavigateToSpeakerAssignment = navController::navigateToSpeakerAssignment,
            onNavigateToLightingSettings = navController::navigateToLightingSettings,
            onNavigateToTimezone = navController::navigateToTimezone,
            onNavigateToNetworkSettings = navController::navigateToNetworkSettings,
            onOpenCheckForUpdates = onOpenCheckForUpdates,
            onOpenManageMusic = onOpenManageMusic,
        )
    }

    composable(ROUTE_OUTPUT_SETTINGS) {
        OutputSettingsRoute(productId = productId)
    }

    composable(ROUTE_SYSTEM_AUTOMATION) {
        AutomationSettingsRoute(productId = productId)
    }

    composable(ROUTE_ROOM_COMPENSATION) {
        RoomCompensationRoute(productId = productId)
    }

    composable(ROUTE_SPEAKER_ASSIGNMENT) {
        DivaLRSettingRoute(productId = productId)
    }

    composable(ROUTE_LIGHTING_SETTINGS) {
        LightingSettingsRoute(productId = productId)
    }

    composable(ROUTE_TIMEZONE) {
        // The trailing lambda pops the current entry, so the timezone screen returns to whatever
        // screen opened it.
        TimezoneRoute(productId = productId) {
            navController.popBackStack()
        }
    }

    composable(ROUTE_NETWORK_SETTINGS) {
        // Only this destination receives onCloseConnection, which lets the network screen end the
        // connection through the caller.
        NetworkSettingsRoute(productId = productId, onCloseConnection = onCloseConnection)
    }

    // This registers the input-settings destinations into the same builder. Without it,
    // navigateToInputSettings from the hub would target a route the graph lacks.
    inputSettingsNavGraph(productId, navController, onUpdatePageTitle)
}

/**
 * These helpers use default options, so each call adds a new back-stack entry. Two quick calls
 * stack two copies of the screen.
 */
fun NavController.navigateToSystemSettings() {
    navigate(ROUTE_SYSTEM_SETTINGS)
}

fun NavController.navigateToOutputSettings() {
    navigate(ROUTE_OUTPUT_SETTINGS)
}

fun NavController.navigateToSystemAutomation() {
    navigate(ROUTE_SYSTEM_AUTOMATION)
}

fun NavController.navigateToRoomCompensation() {
    navigate(ROUTE_ROOM_COMPENSATION)
}

fun NavController.navigateToSpeakerAssignment() {
    navigate(ROUTE_SPEAKER_ASSIGNMENT)
}

fun NavController.navigateToLightingSettings() {
    navigate(ROUTE_LIGHTING_SETTINGS)
}

fun NavController.navigateToTimezone() {
    navigate(ROUTE_TIMEZONE)
}

fun NavController.navigateToNetworkSettings() {
    navigate(ROUTE_NETWORK_SETTINGS)
}
