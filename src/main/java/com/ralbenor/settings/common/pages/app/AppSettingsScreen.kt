/*
 * Shows the app-level settings page and connects it to a view model created for an optional
 * product id. The route collects the view model's state and passes the view model's handlers down
 * as callbacks. It also leaves the page once the state reports that an app reset has finished. The
 * screen composable keeps no state of its own: it draws rows only from the state it is given and
 * reports each user action through a callback, so a preview can drive it with a fixed state.
 */
package com.ralbenor.settings.common.pages.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ConfirmationDialogSetting
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.shareduicompose.presentation.utils.rememberStringList

/**
 * Entry point for this page; a null id is passed to the view model factory unchanged, and the
 * sources layout callback may be omitted.
 */
@Composable
fun AppSettingsRoute(
    id: ProductId?,
    onOpenAppAppearance: () -> Unit,
    onCloseConnection: () -> Unit,
    onOpenSourcesLayout: (() -> Unit)? = null
) {

    // viewModel() returns the instance already held by the nearest ViewModelStoreOwner and uses
    // the factory only when none exists yet. A different id on a later recomposition therefore
    // does not create a new view model.
    val model: AppSettingsViewModel = viewModel(factory = AppSettingsViewModel.Factory(id))
    // Each new state from the view model triggers recomposition, and the effect below runs again
    // with that state.
    val uiState by model.uiState.collectAsState()

    // Leave the settings once the app reset has finished
    LaunchedEffect(uiState) {
        // The effect is keyed on the whole state object, so it runs again whenever any field
        // changes and only acts while this flag is true.
        if (uiState.appResetComplete) {
            onCloseConnection()
        }
    }

    // Method references bind to this model instance, so every change from the screen goes straight
    // to the view model that produced the state.
    AppSettingsScreen(
        uiState = uiState,
        onUseHardwareVolumeButtonsChange = model::onUseHardwareVolumeButtonsChange,
        onUseVolumeControlButtonsChange = model::onUseVolumeControlButtonsChange,
        onBottomBarVolumeControlChange = model::onBottomBarVolumeControlChange,
        onStayConnectedChange = model::onStayConnectedChange,
        onTapForOptionsChange = model::onTapForOptionsChange,
        onClearImageCache = model::onClearImageCache,
        onResetApp = model::onResetApp,
        onOpenAppAppearance = onOpenAppAppearance,
        onOpenSourcesLayout = { onOpenSourcesLayout?.invoke() },
    )
}

/**
 * Draws the rows only from uiState. Toggles and the radio dialog show the values they are given
 * and do not change them locally; a new value appears only after the caller supplies a new
 * uiState.
 */
@Composable
fun AppSettingsScreen(
    uiState: AppSettingsUiState,
    onUseHardwareVolumeButtonsChange: (Boolean) -> Unit,
    onUseVolumeControlButtonsChange: (Int) -> Unit,
    onBottomBarVolumeControlChange: (Boolean) -> Unit,
    onStayConnectedChange: (Boolean) -> Unit,
    onTapForOptionsChange: (Boolean) -> Unit,
    onClearImageCache: () -> Unit,
    onResetApp: () -> Unit,
    onOpenAppAppearance: () -> Unit,
    onOpenSourcesLayout: () -> Unit,
) {

    // While isLoading is true, SettingsPageColumn receives the flag along with the same rows; how
    // it shows loading is decided there.
    SettingsPageColumn(isLoading = uiState.isLoading) {
        // The description is a string resource id taken from the state, so the current appearance
        // label changes with the state.
        Setting(
            title = stringResource(R.string.ui_str_nstream_settings_app_appearance),
            onClick = onOpenAppAppearance,
            description = stringResource(uiState.appAppearanceResId)
        )

        // Every row in this block depends on the state reporting product settings; without them
        // only appearance and reset are shown.
        if (uiState.showProductSettings) {

            Setting(
                title = stringResource(R.string.ui_str_nstream_settings_sources_layout),
                onClick = onOpenSourcesLayout,
                description = stringResource(R.string.ui_str_nstream_settings_sources_layout_help)
            )

            // Each volume row has its own visibility flag, so any mix of the three can appear.
            if (uiState.showUseHardwareVolumeButtonsSetting) {
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_heading_use_hardware_buttons_for_volume_control),
                    checked = uiState.useHardwareVolumeButtons,
                    onCheckedChange = onUseHardwareVolumeButtonsChange
                )
            }
            // The callback receives the chosen index into volumeControlOptions. The options are
            // resource ids that rememberStringList turns into text, and selectedIndex must index
            // that same list.
            if (uiState.showVolumeControlSetting) {
                RadioDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_heading_volume_control),
                    selectedIndex = uiState.volumeControlIndex,
                    items = rememberStringList(uiState.volumeControlOptions),
                    onItemClick = onUseVolumeControlButtonsChange,
                )
            }
            if (uiState.showBottomBarVolumeControlSetting) {
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_heading_bottom_bar_volume_control),
                    checked = uiState.bottomBarVolumeControl,
                    onCheckedChange = onBottomBarVolumeControlChange
                )
            }

            // Unlike the volume rows, this toggle and the tap-for-options toggle have no flag of
            // their own and appear whenever the product block is shown.
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_setup_stay_connected), checked = uiState.stayConnected,
                onCheckedChange = onStayConnectedChange,
                subtitle = stringResource(R.string.ui_str_nstream_setup_help_other_stay_connected)
            )

            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_setup_upnp_tap_track_options), checked = uiState.tapForOptions,
                onCheckedChange = onTapForOptionsChange,
                subtitle = stringResource(R.string.ui_str_nstream_setup_help_input_upnp_tap_track_options)
            )

            // onClearImageCache runs only when the confirm button in the warning dialog is
            // pressed; cancel leaves the cache untouched.
            ConfirmationDialogSetting(
                settingTitle = stringResource(R.string.ui_str_nstream_setup_clear_image_cache),
                settingSubtitle = stringResource(R.string.ui_str_nstream_setup_help_other_clear_image_cache),
                dialogTitle = stringResource(R.string.ui_str_nstream_general_warning),
                dialogText = stringResource(R.string.ui_str_nstream_setup_delete_all_cover_art_warning),
                confirmButtonText = stringResource(R.string.ui_str_nstream_general_ok),
                onConfirmClick = onClearImageCache,
                dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
            )
        }

        // Sits outside the product block, so reset is offered even with no product settings. Its
        // dialog gets no dialogTitle, unlike the cache dialog.
        ConfirmationDialogSetting(
            settingTitle = stringResource(R.string.ui_str_nstream_setup_label_reset_app),
            settingSubtitle = stringResource(R.string.ui_str_nstream_setup_help_other_reset_app),
            dialogText = stringResource(R.string.ui_str_nstream_setup_label_reset_app_warning),
            confirmButtonText = stringResource(R.string.ui_str_leo_settings_reset_database_reset),
            dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
            onConfirmClick = onResetApp,
        )

    }
}

/**
 * Renders the screen once for each value the light-mode provider supplies.
 */
@Composable
@Preview
private fun AppSettingsScreenPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class
    ) isLightMode: Boolean
) {
    NaimTheme(isLightMode) {
        PreviewBox {

            // The state opens the product block with the hardware and volume control rows. With
            // volumeControlIndex 0 and a one-item options list, the single slider option is
            // selected. showBottomBarVolumeControlSetting is not passed, so that row follows the
            // state class's default.
            AppSettingsScreen(
                uiState = AppSettingsUiState(
                    isLoading = false,
                    showUseHardwareVolumeButtonsSetting = true,
                    appAppearanceResId = if (isLightMode) R.string.ui_str_nstream_settings_app_appearance_light else R.string.ui_str_nstream_settings_app_appearance_dark,
                    useHardwareVolumeButtons = true,
                    bottomBarVolumeControl = false,
                    stayConnected = true,
                    showVolumeControlSetting = true,
                    volumeControlIndex = 0,
                    volumeControlOptions = listOf(R.string.ui_str_nstream_setup_heading_volume_control_slider),
                    tapForOptions = true,
                    showProductSettings = true
                ),
                onUseHardwareVolumeButtonsChange = {},
                onBottomBarVolumeControlChange = {},
                onStayConnectedChange = {},
                onTapForOptionsChange = {},
                onResetApp = {},
                onOpenAppAppearance = {},
                onOpenSourcesLayout = {},
                onClearImageCache = {},
                onUseVolumeControlButtonsChange ={}
            )

        }
    }
}
