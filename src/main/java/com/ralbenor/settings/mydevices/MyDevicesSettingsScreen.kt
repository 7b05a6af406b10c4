/*
 * Shows the settings page for this device section. MyDevicesSettingsRoute gets the view model,
 * collects its beta-features flag, and passes plain values and callbacks to
 * MyDevicesSettingsScreen, which holds no state of its own. The screen shows an optional
 * add-device card with a divider, then the shared settings group. The three previews call the
 * stateless screen directly with fixed flags and empty callbacks, so they need no view model.
 */
package com.ralbenor.settings.mydevices

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ralbenor.settings.common.components.CommonSettingsGroup
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.mydevices.components.AddNewDeviceCard
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun MyDevicesSettingsRoute(
    onAddNewDevice: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onOpenDataAndPrivacy: () -> Unit,
    onOpenInformationAndHelp: () -> Unit,
    onOpenBetaTestFeatures: () -> Unit,
    showAddDevice: Boolean = true
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same view
    // model survives recomposition and configuration changes.
    val myDevicesSettingsViewModel = viewModel<MyDevicesSettingsViewModel>()
    // The value starts as the StateFlow's current value, which is false until upstream emits. Each
    // later emission recomposes this function with the new flag.
    val showBetaFeatures by myDevicesSettingsViewModel.showBetaFeatures.collectAsState()
    MyDevicesSettingsScreen(
        showAddDevice = showAddDevice,
        showBetaFeatures = showBetaFeatures,
        onAddNewDevice = onAddNewDevice,
        onOpenAppSettings = onOpenAppSettings,
        onOpenDataAndPrivacy = onOpenDataAndPrivacy,
        onOpenInformationAndHelp = onOpenInformationAndHelp,
        onOpenBetaTestFeatures = onOpenBetaTestFeatures,
    )
}

/**
 * Every input arrives as a parameter, so the caller decides both flags and what each tap does.
 */
@Composable
fun MyDevicesSettingsScreen(
    showAddDevice: Boolean,
    showBetaFeatures: Boolean,
    onAddNewDevice: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onOpenDataAndPrivacy: () -> Unit,
    onOpenInformationAndHelp: () -> Unit,
    onOpenBetaTestFeatures: () -> Unit
) {
    SettingsPageColumn {
        // When this is false, both the card and its divider are left out, so the settings group is
        // first on the page.
        if (showAddDevice) {
            // align(Alignment.CenterHorizontally) is a ColumnScope modifier, so
            // SettingsPageColumn's content lambda must run in a column scope for this to compile.
            AddNewDeviceCard(
                onClick = onAddNewDevice,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(LocalSpacing.current.smallMedium)
            )
            HorizontalDivider()
        }
        // The arguments are passed by position, so their order must match CommonSettingsGroup's
        // parameters. All four callbacks have the same type, so swapping two of them would still
        // compile.
        CommonSettingsGroup(
            showBetaFeatures,
            onOpenAppSettings,
            onOpenDataAndPrivacy,
            onOpenInformationAndHelp,
            onOpenBetaTestFeatures
        )
    }
}

/**
 * Shows the full layout, with both the add-device card and the beta-features entry turned on.
 */
@Composable
private fun Preview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        MyDevicesSettingsScreen(
            showAddDevice = true,
            showBetaFeatures = true,
            onAddNewDevice = {},
            onOpenAppSettings = {},
            onOpenDataAndPrivacy = {},
            onOpenInformationAndHelp = {},
            onOpenBetaTestFeatures = {}
        )
    }
}


/**
 * Same as Preview, but with showBetaFeatures false.
 */
@Composable
private fun NoBetaFeaturesPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        MyDevicesSettingsScreen(
            showAddDevice = true,
            showBetaFeatures = false,
            onAddNewDevice = {},
            onOpenAppSettings = {},
            onOpenDataAndPrivacy = {},
            onOpenInformationAndHelp = {},
            onOpenBetaTestFeatures = {}
        )
    }
}

/**
 * Leaves out the add-device card and its divider but keeps beta features on.
 */
@Composable
private fun NoAddDevicePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        MyDevicesSettingsScreen(
            showAddDevice = false,
            showBetaFeatures = true,
            onAddNewDevice = {},
            onOpenAppSettings = {},
            onOpenDataAndPrivacy = {},
            onOpenInformationAndHelp = {},
            onOpenBetaTestFeatures = {}
        )
    }
}
