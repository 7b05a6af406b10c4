package com.ralbenor.settings.common.pages.privacy

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletons {
    object DataAndPrivacyScreenKt {
        /**
         * Renders the screen logged out with every consent toggle on; all callbacks are no-ops, so
         * taps change nothing.
         */
        internal val lambda_1: @Composable BoxScope.() -> Unit = {
            DataAndPrivacyScreen(
                uiState = DataAndPrivacyUiState(
                    loggedIn = false,
                    enablePersonalisedAds = true,
                    agreeSendDiagnosticData = true,
                    agreeCollectAnalytics = true,
                    logInFailed = false,
                ),
                onNoClick = {},
                onYesClick = {},
                onTermsOfServiceClick = {},
                onPrivacyPolicyClick = {},
                onPersonalizedAdsClick = {},
                onDiagnosticDataClick = {},
                onAnalyticsClick = {},
            )
        }
        /**
         * Passes lambda_1 as PreviewBox content, which supplies the BoxScope receiver lambda_1
         * needs.
         */
        internal val lambda_2: @Composable () -> Unit = {
            PreviewBox(content = lambda_1)
        }
    }
}
