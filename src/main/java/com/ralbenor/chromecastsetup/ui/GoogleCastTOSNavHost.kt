/*
 * Runs a three-step Google Cast flow inside one Scaffold: terms of service, then a usage-data
 * opt-in, then an offer to open Google Home. Each destination writes the shared title state while
 * it composes, and the top bar reads that state to choose a logo bar or a titled bar. When
 * isFromSetup is true the setup bar is shown on every step instead. Accepting terms and opting in
 * report to the view model before moving forward. Every skip, and the return from Google Home,
 * ends the flow through onFinish.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.chromecastsetup.GoogleCastSetupViewModel
import com.ralbenor.chromecastsetup.R
import com.ralbenor.chromecastsetup.openGoogleHomeIntent
import com.ralbenor.shareduicompose.presentation.components.SetupTopAppBar
import com.ralbenor.shareduicompose.presentation.components.ThemedLargeTopAppBar
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import io.sentry.compose.withSentryObservableEffect

// Navigation route constants for the ChromeCast TOS flow.
const val ROUTE_GC_TOS: String = "gc_tos"
/**
 * These strings serve both as NavHost destination keys and as navigate() targets, so each must be
 * unique within this graph.
 */
const val ROUTE_GC_IMPROVE: String = "gc_improve"
const val ROUTE_GC_GOOGLE_HOME: String = "gc_google_home"

/**
 * onClose is only reached from the top bar. onFinish is reached from either skip button and after
 * Google Home returns.
 */
@Composable
fun GoogleCastTOSNavHost(
    productId: ProductId,
    isFromSetup: Boolean,
    onOpenLink: (link: String) -> Unit,
    onClose: () -> Unit,
    onFinish: () -> Unit,
) {
    // viewModel() gives back the existing instance for this owner on recomposition, so the factory
    // and its productId only matter when the model is first created.
    val viewModel: GoogleCastSetupViewModel = viewModel(factory = GoogleCastSetupViewModel.Factory(productId))
    val navController = rememberNavController().withSentryObservableEffect()
    val topAppBarState = rememberTopAppBarState()
    // The large bar collapses as content scrolls up and expands only when the content returns to
    // the top. The Scaffold's nestedScroll modifier below feeds it the scroll events.
    val topAppBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(topAppBarState)
    // The remembered title is written by each destination and read by topBar. A blank value
    // selects the logo-only bar when isFromSetup is false.
    val title = remember { mutableStateOf("") }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        topBar = {
            val onBackPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
            if (isFromSetup) {
                // This bar ignores the title state. Its navigation button closes the whole flow
                // rather than stepping back. The logo depends on isFocalProduct().
                SetupTopAppBar(
                    onNavPressed = { onClose() },
                    logoResId = if (viewModel.isFocalProduct()) R.drawable.ic_focal_logo_white else R.drawable.ic_naim_logo,
                ) { /* No-op */ }
            } else if (title.value.isBlank()) {
                // A blank title shows the Cast logo instead. Outside setup, this happens on the
                // Google Home step.
                ThemedLargeTopAppBar(
                    image = R.drawable.google_cast_logo_acromatic,
                    contentDescription = stringResource(R.string.ui_str_nstream_np800_setup_chromecast_title),
                    onBackPress = {
                        // Prefer the system back dispatcher, fall back to closing the flow
                        val onBackPressedDispatcher = onBackPressedDispatcherOwner?.onBackPressedDispatcher
                        if (onBackPressedDispatcher != null) {
                            // Dispatching through the system back path lets the navigation stack
                            // step back one destination. Closing is used only when no dispatcher
                            // owner is present.
                            onBackPressedDispatcher.onBackPressed()
                        } else {
                            onClose()
                        }
                    },
                    scrollBehavior = topAppBarScrollBehavior,
                )
            } else {
                // A non-blank title replaces the logo with text, for example the terms title on
                // the first step when not from setup.
                ThemedLargeTopAppBar(
                    titleText = title.value,
                    onBackPress = {
                        // Prefer the system back dispatcher, fall back to closing the flow
                        val onBackPressedDispatcher = onBackPressedDispatcherOwner?.onBackPressedDispatcher
                        if (onBackPressedDispatcher != null) {
                            onBackPressedDispatcher.onBackPressed()
                        } else {
                            onClose()
                        }
                    },
                    scrollBehavior = topAppBarScrollBehavior,
                )
            }
        },
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = ROUTE_GC_TOS,
            modifier = Modifier
                .pageBackground()
                .padding(padding),
            enterTransition = {
                fadeIn(animationSpec = tween(300), initialAlpha = 0f)
            },
            exitTransition = {
                fadeOut(animationSpec = tween(300), targetAlpha = 0f)
            },
        ) {
            // This route is the start destination, so back from here leaves the NavHost.
            composable(ROUTE_GC_TOS) {
                // The setup variant shows no large title bar
                if (isFromSetup) {
                    title.value = ""
                } else {
                    title.value = stringResource(R.string.ui_str_googlecast_terms_of_service_title)
                }
                // Accept records acceptance before moving to the opt-in step. Skip ends the flow
                // without calling the view model.
                GoogleCastTOSPane(
                    showLogo = isFromSetup,
                    onLinkClicked = onOpenLink,
                    onSkipClicked = { onFinish() },
                    onAcceptClicked = {
                        viewModel.acceptTerms(true)
                        navController.navigate(ROUTE_GC_IMPROVE)
                    },
                )
            }
            composable(ROUTE_GC_IMPROVE) {
                // The title is set here even during setup, where the setup bar does not show it.
                title.value = stringResource(R.string.ui_str_googlecast_help_improve_title)
                GoogleCastImprovePane(
                    showTitle = isFromSetup,
                    onLinkClicked = onOpenLink,
                    onNoClicked = { navController.navigate(ROUTE_GC_GOOGLE_HOME) },
                    onYesClicked = {
                        viewModel.shareUsageData(true)
                        navController.navigate(ROUTE_GC_GOOGLE_HOME)
                    },
                )
            }
            composable(ROUTE_GC_GOOGLE_HOME) {
                // Opens Google Home and finishes the flow once it returns
                val context = LocalContext.current
                // The result callback ignores the result code, so onFinish runs however the
                // launched activity ends.
                val launchGoogleHome = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult(),
                ) { onFinish() }
                // Clearing the title makes the non-setup bar fall back to the Cast logo on this
                // last step.
                title.value = ""
                GoogleCastGoogleHomePane(
                    showCastLogo = isFromSetup,
                    onSkipClicked = { onFinish() },
                    onOpenGoogleHomeClicked = { launchGoogleHome.launch(openGoogleHomeIntent(context)) },
                )
            }
        }
    }
}
