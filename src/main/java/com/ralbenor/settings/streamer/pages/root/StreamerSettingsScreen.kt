/*
 * Builds the root settings page for one streamer product. StreamerSettingsRoute gets a view model
 * for the product ID, collects its UI state and passes that state, with the caller's navigation
 * callbacks, to StreamerSettingsScreen. The screen reads only that state, so it has no view model
 * of its own. Its flags decide which rows appear. Each row just calls back to the caller to
 * navigate.
 */
package com.ralbenor.settings.streamer.pages.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.common.components.CommonSettingsGroup
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.IconSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun StreamerSettingsRoute(
    productId: ProductId,
    onNavigateToAlarms: () -> Unit,
    onOpenSleepTimer: () -> Unit,
    onOpenRoomCorrectionSetup: () -> Unit,
    onNavigateToRoomCorrectionSettings: () -> Unit,
    onNavigateToServicesAndAccounts: () -> Unit,
    onNavigateToSystemSettings: () -> Unit,
    onNavigateToAppSettings: () -> Unit,
    onNavigateToDataAndPrivacy: () -> Unit,
    onNavigateToInformationAndHelp: () -> Unit,
    onNavigateToBetaTestFeatures: () -> Unit,
) {
    // viewModel returns the instance already held by the current ViewModelStoreOwner. The factory,
    // and so productId, is used only when no instance exists yet.
    val viewModel = viewModel<StreamerSettingsViewModel>(
        factory = StreamerSettingsViewModel.Factory(productId),
    )
    // collectAsState without an initial value needs uiState to be a StateFlow. Each new emission
    // recomposes the screen below with the latest value.
    val state = viewModel.uiState.collectAsState()
    // The services-and-accounts callback is passed on under the screen's shorter parameter name
    // onNavigateToAccounts.
    StreamerSettingsScreen(
        uiState = state.value,
        onNavigateToAlarms = onNavigateToAlarms,
        onOpenSleepTimer = onOpenSleepTimer,
        onOpenRoomCorrectionSetup = onOpenRoomCorrectionSetup,
        onNavigateToRoomCorrectionSettings = onNavigateToRoomCorrectionSettings,
        onNavigateToAccounts = onNavigateToServicesAndAccounts,
        onNavigateToSystemSettings = onNavigateToSystemSettings,
        onNavigateToAppSettings = onNavigateToAppSettings,
        onNavigateToDataAndPrivacy = onNavigateToDataAndPrivacy,
        onNavigateToInformationAndHelp = onNavigateToInformationAndHelp,
        onNavigateToBetaTestFeatures = onNavigateToBetaTestFeatures,
    )
}

@Composable
fun StreamerSettingsScreen(
    uiState: StreamerSettingsUiState,
    onNavigateToAlarms: () -> Unit,
    onOpenSleepTimer: () -> Unit,
    onOpenRoomCorrectionSetup: () -> Unit,
    onNavigateToRoomCorrectionSettings: () -> Unit,
    onNavigateToAccounts: () -> Unit,
    onNavigateToSystemSettings: () -> Unit,
    onNavigateToAppSettings: () -> Unit,
    onNavigateToDataAndPrivacy: () -> Unit,
    onNavigateToInformationAndHelp: () -> Unit,
    onNavigateToBetaTestFeatures: () -> Unit,
) {
    // The loading flag goes to the column, which wraps every row below.
    SettingsPageColumn(isLoading = uiState.isLoading) {
        // The alarm and sleep timer rows share a single flag, so they appear or hide together.
        if (uiState.hasAlarmAndSleep) {
            IconSetting(
                title = stringResource(R.string.ui_str_nstream_setup_alarm_clock),
                leadingIcon = painterResource(R.drawable.icon_alarm_24px),
                onClick = onNavigateToAlarms,
            )
            IconSetting(
                title = stringResource(R.string.ui_str_nstream_setup_sleep_timer),
                subtitle = uiState.sleepTimerValue
                    ?: stringResource(R.string.ui_str_nstream_setup_label_input_off),
                leadingIcon = painterResource(R.drawable.icon_sleep_24px),
                onClick = onOpenSleepTimer,
            )
        }
        // The room correction entry is only shown once its state is known
        uiState.roomCorrectionIsSet?.let {
            // A null value hides this row. Otherwise the row is shown, and the value decides where
            // a tap goes.
            IconSetting(
                title = stringResource(R.string.ui_str_nstream_settings_room_correction),
                leadingIcon = painterResource(R.drawable.icon_correction_24px),
                onClick = remember(uiState, onNavigateToRoomCorrectionSettings, onOpenRoomCorrectionSetup) {
                    {
                        // For example, true opens the existing correction settings, while false
                        // runs the setup flow instead.
                        if (uiState.roomCorrectionIsSet == true) {
                            onNavigateToRoomCorrectionSettings()
                        } else {
                            onOpenRoomCorrectionSetup()
                        }
                    }
                },
            )
        }
        if (uiState.hasServicesAndAccounts) {
            IconSetting(
                title = stringResource(R.string.ui_str_nstream_settings_services_and_accounts),
                leadingIcon = painterResource(R.drawable.icon_music_account),
                onClick = onNavigateToAccounts,
            )
        }
        // Unlike the rows above, System settings has no condition and is shown for every product.
        IconSetting(
            title = stringResource(R.string.ui_settings_systemSettings),
            leadingIcon = painterResource(R.drawable.icon_settings_system_24px),
            onClick = onNavigateToSystemSettings,
        )
        // The shared rows come last. The beta-features flag from state is passed through to decide
        // whether that entry appears.
        CommonSettingsGroup(
            showBetaTestFeatures = uiState.showBetaFeatures,
            onAppSettingsClick = onNavigateToAppSettings,
            onDataAndPrivacyClick = onNavigateToDataAndPrivacy,
            onInformationAndHelpClick = onNavigateToInformationAndHelp,
            onBetaTestFeatures = onNavigateToBetaTestFeatures,
        )
    }
}

/**
 * The preview renders once for each Boolean from LightModePreviewParameterProvider, using the
 * theme in that mode.
 */
@Preview(showSystemUi = true)
@Composable
private fun StreamerSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) = NaimTheme(isLightMode) {

}
