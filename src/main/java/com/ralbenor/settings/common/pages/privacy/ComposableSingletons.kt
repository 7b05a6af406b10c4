/*
 * Holds ready-made composable lambdas that show the data and privacy screen with one fixed state.
 * lambda_1 draws the screen inside a BoxScope, and lambda_2 passes it to PreviewBox as content.
 */
package com.ralbenor.settings.common.pages.privacy

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletons {
    /**
     * Being an object, this is created once, so each lambda is built a single time and then
     * reused.
     */
    object DataAndPrivacyScreenKt {
        /**
         * Renders the screen loaded with every consent toggle on; all callbacks are no-ops, so
         * taps change nothing.
         */
        internal val lambda_1: @Composable BoxScope.() -> Unit = {
            DataAndPrivacyScreen(
                uiState = DataAndPrivacyUiState(
                    isLoading = false,
                    shareAppAnalytics = true,
                    showProductSettings = true,
                    shareProductAnalytics = true,
                    showProductAnalyticsDisableDialog = false,
                ),
                onProductAnalyticsDisableDialogDismiss = {},
                onProductAnalyticsDisableDialogConfirm = {},
                onOpenChinaUserAgreement = {},
                onOpenPrivacyPolicy = {},
                onOpenChinaPrivacyPolicy = {},
                onProductAnalyticsEnabledChange = {},
                onAppAnalyticsEnabledChange = {},
            )
        }
        /**
         * Relies on lambda_1 being declared above it, so lambda_1 is already set when this value
         * is built.
         */
        internal val lambda_2: @Composable () -> Unit = {
            PreviewBox(content = lambda_1)
        }
    }
}
