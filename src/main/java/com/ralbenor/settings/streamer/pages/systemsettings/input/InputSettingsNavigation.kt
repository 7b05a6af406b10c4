/*
 * Builds the input-settings navigation graph: a list screen plus a per-input detail screen whose
 * route carries an input id and a display name. The list screen opens an input through
 * navigateToInput, which encodes both values into path segments. The detail destination decodes
 * them, sets the page title and picks a screen from the id.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.InputType
import com.ralbenor.settings.streamer.pages.systemsettings.input.list.InputSettingsListRoute
import com.ralbenor.settings.streamer.pages.systemsettings.input.settings.bluetooth.BluetoothSettingsRoute
import com.ralbenor.settings.streamer.pages.systemsettings.input.settings.favourites.FavouritesSettingsRoute
import com.ralbenor.settings.streamer.pages.systemsettings.input.settings.generic.GenericInputSettingsRoute
import com.ralbenor.settings.streamer.pages.systemsettings.input.settings.preamp.PreampSettingsRoute
import com.ralbenor.shareduicompose.presentation.utils.decodeArg
import com.ralbenor.shareduicompose.presentation.utils.encodeArg

private const val ROUTE_INPUT = "inputSettingsInput"
const val ROUTE_INPUT_SETTINGS = "inputSettings"
private const val ARG_INPUT_ID = "ussi"
private const val ARG_INPUT_NAME = "name"


internal fun NavGraphBuilder.inputSettingsNavGraph(
    productId: ProductId,
    navController: NavController,
    onUpdatePageTitle: (title: String) -> Unit
) {
    composable(ROUTE_INPUT_SETTINGS) {
        InputSettingsListRoute(productId, navController::navigateToInput)
    }
    // Both arguments are required path segments, so a route such as "inputSettingsInput/x/y"
    // matches only when both values are present.
    composable(
        route = "$ROUTE_INPUT/{${ARG_INPUT_ID}}/{${ARG_INPUT_NAME}}",
        arguments = listOf(
            navArgument(ARG_INPUT_ID) { type = NavType.StringType },
            navArgument(ARG_INPUT_NAME) { type = NavType.StringType },
        ),
    ) { backStackEntry ->
        val ussi = decodeArg(backStackEntry.arguments?.getString(ARG_INPUT_ID) ?: "")
        val name = decodeArg(backStackEntry.arguments?.getString(ARG_INPUT_NAME) ?: "")

        // Keyed on Unit, so it runs once when the destination enters composition and not on each
        // recomposition. A missing id arrives as an empty string and triggers a pop back.
        LaunchedEffect(Unit) {
            if (ussi.isEmpty()) {
                navController.popBackStack()
            }

            onUpdatePageTitle(name)
        }

        // The favourites entry is matched by its literal id before InputType.getType. Any type
        // other than BLUETOOTH or PREAMP falls through to the generic screen.
        if (ussi == "favourites_input_ussi") {
            FavouritesSettingsRoute(productId)
        } else when (InputType.getType(ussi)) {
            InputType.BLUETOOTH -> BluetoothSettingsRoute(productId, ussi)
            InputType.PREAMP -> PreampSettingsRoute(productId, ussi)
            else -> GenericInputSettingsRoute(productId, ussi)
        }
    }
}

internal fun NavController.navigateToInputSettings() {
    navigate(route = ROUTE_INPUT_SETTINGS)
}

internal fun NavController.navigateToInput(ussi: String, name: String) {
    // Values pass through encodeArg here and decodeArg at the destination, so the two must stay
    // paired.
    navigate(route = "$ROUTE_INPUT/${encodeArg(ussi)}/${encodeArg(name)}")
}
