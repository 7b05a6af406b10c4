/*
 * Renders the data and privacy settings page. The route gets a view model built from the optional
 * product id, collects its UI state and passes that state into a stateless screen, along with the
 * view model's handlers and the caller's navigation lambdas. The screen always shows an app
 * analytics toggle. It shows a product analytics toggle and its disable confirmation dialog only
 * when the state allows. The privacy links depend on a build flag. A preview renders the screen
 * with fixed state.
 */
package com.ralbenor.settings.common.pages.privacy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.BuildConfig
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ExternalLinkIconSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.components.dialogs.ConfirmationDialog
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun DataAndPrivacyRoute(productId: ProductId?, onOpenPrivacyPolicy: () -> Unit,
                        onOpenChinaPrivacyPolicy: () -> Unit, onOpenChinaUserAgreement: () -> Unit
) {
    // The factory is only used when no view model of this type exists yet for the current owner,
    // so a different productId on a later recomposition reuses the existing instance.
    val viewModel: DataAndPrivacyViewModel = viewModel(factory = DataAndPrivacyViewModel.Factory(
        productId
    ))
    // collectAsState recomposes this route whenever the view model emits a new state, and .value
    // reads the latest one.
    val uiState = viewModel.uiState.collectAsState().value

    // The screen never changes state itself: toggle changes and dialog choices go straight to the
    // view model, which decides whether the dialog shows.
    DataAndPrivacyScreen(
        uiState = uiState,
        onAppAnalyticsEnabledChange = viewModel::onAppAnalyticsEnabledChange,
        onProductAnalyticsEnabledChange = viewModel::onProductAnalyticsEnabledChange,
        onProductAnalyticsDisableDialogConfirm = viewModel::onProductAnalyticsDisableDialogConfirm,
        onProductAnalyticsDisableDialogDismiss = viewModel::onProductAnalyticsDisableDialogDismiss,
        onOpenPrivacyPolicy = onOpenPrivacyPolicy,
        onOpenChinaPrivacyPolicy = onOpenChinaPrivacyPolicy,
        onOpenChinaUserAgreement = onOpenChinaUserAgreement,
    )
}

@Composable
fun DataAndPrivacyScreen(
    uiState: DataAndPrivacyUiState,
    onAppAnalyticsEnabledChange: (Boolean) -> Unit,
    onProductAnalyticsEnabledChange: (Boolean) -> Unit,
    onProductAnalyticsDisableDialogConfirm: () -> Unit,
    onProductAnalyticsDisableDialogDismiss: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
    onOpenChinaPrivacyPolicy: () -> Unit,
    onOpenChinaUserAgreement: () -> Unit,
) {
    SettingsPageColumn(
        isLoading = uiState.isLoading,
    ) {
        ToggleSetting(
            title = stringResource(R.string.ui_str_nstream_settings_share_usage_app_data),
            checked = uiState.shareAppAnalytics,
            onCheckedChange = onAppAnalyticsEnabledChange,
            subtitle = stringResource(R.string.ui_str_nstream_settings_share_usage_app_data_description),
        )
        // Both conditions must hold, so a product that has settings but no known analytics value
        // yet shows no product toggle.
        if (uiState.showProductSettings && uiState.shareProductAnalytics != null) {
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_settingsup_share_usage_product_data),
                checked = uiState.shareProductAnalytics,
                onCheckedChange = onProductAnalyticsEnabledChange,
                subtitle = stringResource(R.string.ui_str_nstream_settings_share_usage_product_data_description),
            )
            // Because the dialog is nested in the product block, a set dialog flag has no visible
            // effect while product settings are hidden.
            if(uiState.showProductAnalyticsDisableDialog){
                ConfirmationDialog(
                    title = stringResource(R.string.ui_str_nstream_alert_disable_share_usage_data),
                    text = stringResource(R.string.ui_str_nstream_alert_disable_share_usage_data_message),
                    confirmButtonText = stringResource(R.string.ui_str_nstream_general_ok),
                    onConfirmClick = onProductAnalyticsDisableDialogConfirm,
                    dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                    onDismissClick = onProductAnalyticsDisableDialogDismiss
                )
            }
        }
        // IS_CHINA_BUILD is fixed at build time, so each build only ever shows one of these
        // branches. Both privacy rows use the same title but call different callbacks.
        if (BuildConfig.IS_CHINA_BUILD) {
            Setting(
                title = stringResource(R.string.ui_str_nstream_privacy_policy_title),
                onClick = onOpenChinaPrivacyPolicy,
            )
            Setting(
                title = stringResource(R.string.ui_str_nstream_user_agreement),
                onClick = onOpenChinaUserAgreement,
            )
        } else {
            ExternalLinkIconSetting(
                title = stringResource(R.string.ui_str_nstream_privacy_policy_title),
                onClick = onOpenPrivacyPolicy,
            )
        }
    }
}

/**
 * LightModePreviewParameterProvider supplies the isDark values. The fixed state keeps the dialog
 * hidden and leaves isLoading at its default, so only the loaded layout with the product toggle
 * off is previewed.
 */
@Preview
@Composable
private fun DataAndPrivacyScreenPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isDark: Boolean) {
    NaimTheme(isDark) {
        DataAndPrivacyScreen(
            uiState = DataAndPrivacyUiState(
                shareAppAnalytics = true,
                shareProductAnalytics = false,
                showProductSettings = true,
                showProductAnalyticsDisableDialog = false,
            ),
            onAppAnalyticsEnabledChange = { },
            onProductAnalyticsEnabledChange = { },
            onProductAnalyticsDisableDialogConfirm = { },
            onProductAnalyticsDisableDialogDismiss = { },
            onOpenPrivacyPolicy = { },
            onOpenChinaPrivacyPolicy = { },
            onOpenChinaUserAgreement = { },

        )
    }
}
