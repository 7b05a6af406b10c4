/*
 * Renders the settings page for one product's system. SystemSettingsRoute gets a view model, reads
 * its current state and passes it to the stateless SystemSettingsScreen. SystemSettingsScreen uses
 * flags in that state to choose which rows and sections appear. Value changes go back as
 * SystemSettingsEvent objects through onEvent, while rows that open other pages call the
 * navigation callbacks directly. The preview draws the screen from a hand-built state with no-op
 * callbacks.
 */
package com.ralbenor.settings.streamer.pages.systemsettings

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.CategoryHeader
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ConfirmationDialogSetting
import com.ralbenor.settings.components.settings.InputDialogSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnAutoStandbyChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnBalanceChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnDisplayAutoOffChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnHeadphonesMaxVolumeChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnLoudnessEnabledChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnMaxVolumeChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnMotionDetectChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnNightModeActiveChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnResetMusicDatabase
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnRoomNameChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnServerModeChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnShowFavouritesSourceChange
import com.ralbenor.settings.streamer.pages.systemsettings.SystemSettingsEvent.OnVolumeModeChange
import com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.AudioSettingsContent
import com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.AudioSettingsUiState
import com.ralbenor.settings.streamer.pages.systemsettings.othersettings.OtherSettingsContent
import com.ralbenor.settings.streamer.pages.systemsettings.othersettings.OtherSettingsUiState
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun SystemSettingsRoute(
    productId: ProductId,
    onNavigateToInputSettings: () -> Unit,
    onNavigateToOutputSettings: () -> Unit,
    onNavigateToSystemAutomation: () -> Unit,
    onNavigateToRoomCompensation: () -> Unit,
    onNavigateToSpeakerAssignment: () -> Unit,
    onNavigateToLightingSettings: () -> Unit,
    onNavigateToTimezone: () -> Unit,
    onNavigateToNetworkSettings: () -> Unit,
    onOpenCheckForUpdates: () -> Unit,
    onOpenManageMusic: () -> Unit,
) {
    // The factory gets the product id so that a new view model can be built for this product.
    // viewModel() returns an instance already held by the current ViewModelStoreOwner rather than
    // calling the factory a second time.
    val model: SystemSettingsViewModel = viewModel(factory = SystemSettingsViewModel.Factory(productId))
    // Reading .value during composition subscribes this composable to the flow, so every new state
    // it emits causes a recomposition with that state.
    val state = model.uiState.collectAsState().value
    SystemSettingsScreen(
        uiState = state,
        onEvent = model::onEvent,
        onNavigateToInputSettings = onNavigateToInputSettings,
        onNavigateToOutputSettings = onNavigateToOutputSettings,
        onNavigateToSystemAutomation = onNavigateToSystemAutomation,
        onNavigateToRoomCompensation = onNavigateToRoomCompensation,
        onNavigateToSpeakerAssignment = onNavigateToSpeakerAssignment,
        onNavigateToLightingSettings = onNavigateToLightingSettings,
        onNavigateToTimezone = onNavigateToTimezone,
        onNavigateToNetworkSettings = onNavigateToNetworkSettings,
        onOpenCheckForUpdates = onOpenCheckForUpdates,
        onOpenManageMusic = onOpenManageMusic,
    )
}

@Composable
fun SystemSettingsScreen(
    uiState: SystemSettingsUiState,
    onEvent: (SystemSettingsEvent) -> Unit,
    onNavigateToInputSettings: () -> Unit,
    onNavigateToOutputSettings: () -> Unit,
    onNavigateToSystemAutomation: () -> Unit,
    onNavigateToRoomCompensation: () -> Unit,
    onNavigateToSpeakerAssignment: () -> Unit,
    onNavigateToLightingSettings: () -> Unit,
    onNavigateToTimezone: () -> Unit,
    onNavigateToNetworkSettings: () -> Unit,
    onOpenCheckForUpdates: () -> Unit,
    onOpenManageMusic: () -> Unit,
) {
    // Only the loading flag goes to the column. All rows below are still declared whether or not
    // loading is true.
    SettingsPageColumn(isLoading = uiState.isLoading) {
        // Each edit sends OnRoomNameChange with the new text. Whether the row is editable and how
        // long the name may be both come from the state, so changing those rules happens where the
        // state is built, not here.
        InputDialogSetting(
            settingTitle = stringResource(R.string.ui_settings_deviceName),
            value = uiState.roomName,
            onValueChange = { onEvent(OnRoomNameChange(it)) },
            enabled = uiState.canEditRoomName,
            maxLength = uiState.roomNameLengthLimit,
        )
        // The update row has no visibility flag, so it is always shown. It calls its callback
        // directly and sends no event.
        Setting(
            title = stringResource(R.string.ui_str_nstream_setup_firmware_check_for_updates),
            description = stringResource(R.string.ui_str_nstream_setup_help_update_firmware),
            onClick = onOpenCheckForUpdates,
        )

        // Each of the three navigation rows has its own flag. When a flag is false the row is left
        // out entirely, not shown as disabled.
        if (uiState.showInputSettings) {
            Setting(
                title = stringResource(R.string.ui_str_nstream_setup_heading_input),
                onClick = onNavigateToInputSettings
            )
        }
        if (uiState.showOutputSettings) {
            Setting(
                title = stringResource(R.string.ui_str_nstream_setup_heading_outputs),
                onClick = onNavigateToOutputSettings
            )
        }
        if (uiState.showSystemAutomation) {
            Setting(
                title = stringResource(R.string.ui_str_nstream_setup_system_automation),
                onClick = onNavigateToSystemAutomation
            )
        }
        // This divider is drawn even when all three rows above are hidden.
        HorizontalDivider()
        // This flag comes from the nested audio state, not from a top-level field. The divider
        // that closes the section sits inside the if, so a hidden section adds no extra divider.
        if (uiState.audioSettingsUiState.showAudioSettings) {
            // Each audio value callback wraps its new value in the matching event. Room
            // compensation and speaker assignment are pages, so those go straight to the
            // navigation callbacks.
            AudioSettingsContent(
                uiState = uiState.audioSettingsUiState,
                onLoudnessEnabledChange = { onEvent(OnLoudnessEnabledChange(it)) },
                onVolumeModeChange = { onEvent(OnVolumeModeChange(it)) },
                onMaxVolumeChange = { onEvent(OnMaxVolumeChange(it)) },
                onHeadphonesMaxVolumeChange = { onEvent(OnHeadphonesMaxVolumeChange(it)) },
                onBalanceChange = { onEvent(OnBalanceChange(it)) },
                onNightModeActiveChange = { onEvent(OnNightModeActiveChange(it)) },
                onNavigateToRoomCompensation = onNavigateToRoomCompensation,
                onNavigateToSpeakerAssignment = onNavigateToSpeakerAssignment
            )
            HorizontalDivider()
        }

        // The header, the inner rows and the closing divider are all inside this block. For
        // example, if showServerMode is true but showMusicCategory is false, no server mode toggle
        // appears.
        if (uiState.showMusicCategory) {
            CategoryHeader(
                title = stringResource(R.string.ui_settings_musicServerLocalMusic),
            )

            if (uiState.showServerMode) {
                // The checked state is read from isServerMode, so the switch shows whatever the
                // state publishes. A flip only sends OnServerModeChange with the requested value.
                ToggleSetting(
                    checked = uiState.isServerMode,
                    onCheckedChange = { onEvent(OnServerModeChange(it)) },
                    title = stringResource(R.string.ui_str_nstream_setup_server_mode),
                )
            }
            if (uiState.showManageMusic) {
                Setting(
                    title = stringResource(R.string.ui_str_nstream_manage_music),
                    onClick = onOpenManageMusic,
                )
            }
            // OnResetMusicDatabase takes no arguments. It is sent only from the dialog's confirm
            // action, and dismissing the dialog sends nothing from here.
            if (uiState.showResetDatabase) {
                ConfirmationDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_label_rebuild_music_database),
                    settingSubtitle = stringResource(R.string.ui_str_nstream_setup_help_other_rebuild_music_database),
                    dialogTitle = stringResource(R.string.ui_str_leo_settings_reset_database_title),
                    dialogText = stringResource(R.string.ui_str_leo_settings_reset_database_message),
                    confirmButtonText = stringResource(R.string.ui_str_leo_settings_reset_database_reset),
                    onConfirmClick = { onEvent(OnResetMusicDatabase) },
                    dismissButtonText = stringResource(R.string.ui_str_leo_settings_reset_database_cancel),
                )
            }
            HorizontalDivider()
        }

        // There is no flag at this level, so the other-settings block is always shown. Any hiding
        // of its rows is driven by otherSettingsUiState inside OtherSettingsContent. Its four
        // value callbacks become events, and its three page links call the navigation callbacks.
        OtherSettingsContent(
            uiState = uiState.otherSettingsUiState,
            onAutoStandbyChange = {
                onEvent(OnAutoStandbyChange(it))
            },
            onDisplayAutoOffChange = {
                onEvent(OnDisplayAutoOffChange(it))
            },
            onMotionDetectChange = {
                onEvent(OnMotionDetectChange(it))
            },
            onShowFavouritesSourceChange = {
                onEvent(OnShowFavouritesSourceChange(it))
            },
            onNavigateToLightingSettings = onNavigateToLightingSettings,
            onNavigateToTimezone = onNavigateToTimezone,
            onNavigateToNetworkSettings = onNavigateToNetworkSettings,
        )
    }
}

/**
 * The preview is drawn once for each Boolean that LightModePreviewParameterProvider supplies, and
 * that value is passed to the theme as isLightMode.
 */
@Preview
@Composable
private fun SystemSettingsScreenPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean) {
    NaimTheme(isLightMode) {
        // Only the nested states' required arguments are given; every other field keeps its
        // default, so which rows show depends on those defaults. A balance range of -5..5 gives
        // eleven positions, and the empty option lists mean no auto-standby or volume-mode choices
        // exist.
        SystemSettingsScreen(
            uiState = SystemSettingsUiState(
                otherSettingsUiState = OtherSettingsUiState(autoStandbyOptions = emptyList()),
                audioSettingsUiState = AudioSettingsUiState(balanceRange = -5..5, volumeModeOptions = emptyList()),
            ),
            onEvent = {},
            onNavigateToInputSettings = {},
            onNavigateToOutputSettings = {},
            onNavigateToSystemAutomation = {},
            onNavigateToRoomCompensation = {},
            onNavigateToSpeakerAssignment = {},
            onNavigateToLightingSettings = {},
            onNavigateToTimezone = {},
            onNavigateToNetworkSettings = {},
            onOpenCheckForUpdates = {},
            onOpenManageMusic = {},
        )
    }
}
