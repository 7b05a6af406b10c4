/*
 * Holds ready-made composable lambdas that draw the beta-features screen and the headphones
 * beta-features screen with fixed sample state and empty callbacks. The two lambdas without a
 * receiver each pass one of the BoxScope lambdas to PreviewBox as its content, so each screen is
 * drawn inside that box.
 */
@file:Suppress("ktlint:standard:function-naming")

package com.ralbenor.settings.common.pages.betafeatures

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$BetaTestFeaturesScreenKt` {

    /**
     * Every callback is an empty lambda, so taps and dialog actions change nothing, and the state
     * offers two update sources with "Release" shown as current.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit =
        @Composable {
            BetaTestFeaturesScreen(
                onUninstallBetaFeatures = {},
                onResetMarketing = {},
                onChangeUpdateSource = {},
                onWarningDialogConfirm = {},
                onWarningDialogDismiss = {},
                onShowCertificateSettings = {},
                uiState = BetaTestFeaturesUiState(
                    false,
                    fwUpdateSourceOptions = listOf("Release", "Beta"),
                    fwUpdateSourceText = "Release",
                ),
            )
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            PreviewBox(content = lambda_1)
        }

    /**
     * The sample state picks "Alpha" from three sources and passes its two leading false flags by
     * position, unnamed.
     */
    internal val lambda_3: @Composable BoxScope.() -> Unit =
        @Composable {
            BetaTestFeaturesHeadphonesScreen(
                onUninstallBetaFeatures = {},
                onShowCertificateSettings = {},
                onShowMacAddressToggle = {},
                onChangeBathysUpdateSource = {},
                onChangeBathys30UpdateSource = {},
                state = BetaTestFeaturesHeadphonesState(
                    false,
                    false,
                    bathysSources = listOf("Default", "Alpha", "Beta"),
                    currentBathysSource = "Alpha",
                ),
            )
        }

    /**
     * lambda_3 is read each time this lambda runs, not when the object is built.
     */
    internal val lambda_4: @Composable () -> Unit =
        @Composable {
            PreviewBox(content = lambda_3)
        }
}
