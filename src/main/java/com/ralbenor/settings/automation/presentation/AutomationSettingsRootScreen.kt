/*
 * Builds the automation settings screen for one product. The public root composable gets a view
 * model made by a factory that takes the product ID, collects its state flow and passes the state
 * and two callbacks to a private, stateless screen. That screen runs its own NavHost. The "root"
 * route shows checkbox rows for the automation type and the panel for the selected type, and three
 * dialog routes open above it for preamp input, preamp type and child details. The previews give
 * that screen fixed states and no-op callbacks.
 */
package com.ralbenor.settings.automation.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampInput
import com.prirador.domain.entities.settings.automation.PreampType
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.settings.automation.R
import com.ralbenor.settings.automation.presentation.components.SettingsCheckboxItem
import com.ralbenor.settings.automation.presentation.dialogs.PreampInputDialog
import com.ralbenor.settings.automation.presentation.dialogs.PreampTypeDialog
import com.ralbenor.settings.automation.presentation.dialogs.PreampChildDetailsDialog
import com.ralbenor.settings.automation.presentation.variants.AutomationWiredScreen
import com.ralbenor.settings.automation.presentation.variants.AutomationWirelessScreen
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

import io.sentry.compose.withSentryObservableEffect

@Composable
fun AutomationSettingsRootScreen(
    productId: ProductId,
) {
    // viewModel() keeps the instance in the nearest ViewModelStoreOwner, so the factory and
    // productId are used only when no instance exists yet. Later recompositions reuse that
    // instance.
    val viewModel = viewModel<AutomationSettingsViewModel>(
        factory = AutomationSettingsViewModel.Factory(productId),
    )
    // Each new emission from the state flow recomposes this function, and the `by` delegate reads
    // the latest AutomationState.
    val state by viewModel.state.collectAsState()
    AutomationSettingsScreen(
        state = state,
        onEvent = { event -> viewModel.onEvent(event) },
        fetchChildDetails = { viewModel.fetchChildDetails() },
    )
}

@Composable
private fun AutomationSettingsScreen(
    state: AutomationState,
    onEvent: (event: AutomationSettingsEvent) -> Unit,
    fetchChildDetails: () -> Unit,
) {
    // rememberNavController keeps one controller across recompositions. It is wrapped with
    // Sentry's compose integration so that destination changes are observed.
    val navController: NavHostController = rememberNavController().withSentryObservableEffect()

    // The transparent container lets the caller's background show through, and innerPadding is
    // passed to the NavHost so content stays clear of the scaffold insets.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.Transparent,
    ) { innerPadding ->

        NavHost(navController = navController, startDestination = "root", modifier = Modifier.padding(innerPadding)) {
            // The route strings here must exactly match the strings given to navigate() below. A
            // mismatched string makes navigate() throw because no destination is found.
            composable("root") {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(LocalSpacing.current.medium),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each row's checked flag comes only from state.automationType. A click just
                    // emits OnAutomationTypeClicked, and the checkmark moves only after the view
                    // model publishes a new state.
                    SettingsCheckboxItem(
                        R.string.ui_str_nstream_setup_label_input_off,
                        state.automationType == AutomationType.Off,
                        { onEvent(AutomationSettingsEvent.OnAutomationTypeClicked(AutomationType.Off)) },
                    )
                    SettingsCheckboxItem(
                        R.string.ui_str_nstream_setup_network_wired,
                        state.automationType == AutomationType.Wired,
                        { onEvent(AutomationSettingsEvent.OnAutomationTypeClicked(AutomationType.Wired)) },
                    )
                    // When shouldShowWirelessOption is false, the Wireless row is hidden. The when
                    // below still shows the wireless panel if automationType is already Wireless.
                    if (state.shouldShowWirelessOption) {
                        SettingsCheckboxItem(
                            R.string.ui_str_nstream_setup_network_wireless,
                            state.automationType == AutomationType.Wireless,
                            { onEvent(AutomationSettingsEvent.OnAutomationTypeClicked(AutomationType.Wireless)) },
                        )
                    }
                    Spacer(Modifier.height(LocalSpacing.current.large))
                    // Only the panel for the current type is composed. Switching type through an
                    // event swaps the panel on the next state emission.
                    when (state.automationType) {
                        AutomationType.Wired -> AutomationWiredScreen(
                            state,
                            onEvent,
                            onPreampInputClicked = { navController.navigate("inputsDialog") },
                            onPreampTypeClicked = { navController.navigate("preampTypeDialog") },
                        )

                        // fetchChildDetails runs before navigation so the view model can start
                        // filling state.child while the dialog opens.
                        AutomationType.Wireless -> AutomationWirelessScreen(
                            state,
                            onPreampChildDetailsClicked = {
                                fetchChildDetails()
                                navController.navigate("preampChildDetailsDialog")
                            },
                            onPreampInputClicked = { navController.navigate("inputsDialog") },
                            onEvent
                        )

                        // Together with the spacer after the when, this splits the leftover height
                        // in two in Off mode. The other modes get a single weighted spacer.
                        AutomationType.Off -> {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    // The weighted spacer takes up the remaining height, so the rows and panel
                    // stay at the top of the column.
                    Spacer(Modifier.weight(1f))
                }
            }
            // Both the wired and wireless panels navigate to this shared dialog. Its dismiss
            // lambda pops back to "root".
            dialog("inputsDialog") {
                PreampInputDialog(
                    preampItems = state.preampInputs,
                    currentItem = state.currentInput,
                    onEvent = onEvent,
                ) { navController.popBackStack() }
            }
            // The dialog gets only the current preamp type. A change goes out through onEvent, and
            // the later state decides what is shown.
            dialog("preampTypeDialog") {
                PreampTypeDialog(
                    type = state.preampType,
                    onEvent = onEvent,
                ) { navController.popBackStack() }
            }
            dialog("preampChildDetailsDialog") {
                // While state.child is null, this destination composes nothing. It recomposes and
                // shows the details once the state holds a child. Unpair emits OnUnpairClicked
                // first, then pops back to root.
                state.child?.let { child ->
                    PreampChildDetailsDialog(
                        connectedPreamp = child,
                        onUnpairClicked = {
                            onEvent(AutomationSettingsEvent.OnUnpairClicked)
                            navController.popBackStack()
                        }
                    )
                }
            }
        }
    }
}

/**
 * The preview uses a default AutomationState. Only the start route "root" is rendered, so no
 * dialog is ever shown here.
 */
@Preview(showBackground = true)
@Composable
fun AutomationSettingsOffPreview() {
    NaimTheme {
        AutomationSettingsScreen(
            state = AutomationState(),
            onEvent = {},
            fetchChildDetails = {},
        )
    }
}

/**
 * Uses one PreampInput so the inputs dialog list has an entry.
 */
@Preview(showBackground = true)
@Composable
fun AutomationSettingsWiredPreview() {
    // Choosing Wired makes the root route show the wired panel below the type rows.
    NaimTheme {
        AutomationSettingsScreen(
            state = AutomationState(
                automationType = AutomationType.Wired,
                preampInputs = listOf(PreampInput()),
                preampType = PreampType.Statement,
            ),
            onEvent = {},
            fetchChildDetails = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AutomationSettingsWirelessPreview() {
    // shouldShowWirelessOption is set so that the Wireless row appears next to the selected
    // wireless panel. The child is set so the panel has preamp details to show.
    NaimTheme {
        AutomationSettingsScreen(
            state = AutomationState(
                shouldShowWirelessOption = true,
                automationType = AutomationType.Wireless,
                preampInputs = listOf(PreampInput()),
                preampType = PreampType.Statement,
                child = PreampChild("12 3456"),
            ),
            onEvent = {},
            fetchChildDetails = {},
        )
    }
}

/**
 * Same as the wireless preview except the child has an empty name.
 */
@Preview(showBackground = true)
@Composable
fun AutomationSettingsWirelessConnectedPreview() {
    // Only the root route renders in a preview, so this shows how the wireless panel handles a
    // child with an empty name.
    NaimTheme {
        AutomationSettingsScreen(
            state = AutomationState(
                shouldShowWirelessOption = true,
                automationType = AutomationType.Wireless,
                preampInputs = listOf(PreampInput()),
                preampType = PreampType.Statement,
                child = PreampChild(""),
            ),
            onEvent = {},
            fetchChildDetails = {},
        )
    }
}
