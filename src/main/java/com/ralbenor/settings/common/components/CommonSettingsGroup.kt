/*
 * Builds a vertical group of tappable settings rows, each pairing a localized title with a leading
 * icon and passing its tap to a callback from the caller. Three rows are always shown in fixed
 * order, and a fourth appears only when the beta flag is true. The group keeps no state of its
 * own, so what happens on each tap is decided by the caller. A preview draws the group with every
 * row visible.
 */
package com.ralbenor.settings.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.settings.R
import com.ralbenor.settings.components.settings.IconSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Each callback belongs to exactly one row, so swapping two arguments sends that row's taps to the
 * wrong handler.
 */
@Composable
fun CommonSettingsGroup(
    showBetaTestFeatures: Boolean, onAppSettingsClick: () -> Unit,
    onDataAndPrivacyClick: () -> Unit,
    onInformationAndHelpClick: () -> Unit,
    onBetaTestFeatures: () -> Unit,
) {
    // Rows stack top-down in call order, so reordering the calls below reorders the list on
    // screen.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        IconSetting(
            title = stringResource(R.string.ui_focalui_headphone_settings_app_settings),
            onClick = onAppSettingsClick,
            leadingIcon = painterResource(R.drawable.icon_settings_app_24px),
        )
        IconSetting(
            title = stringResource(R.string.ui_settings_dataPrivacy),
            onClick = onDataAndPrivacyClick,
            leadingIcon = painterResource(R.drawable.icon_data_privacy_24px),
        )
        IconSetting(
            title = stringResource(R.string.ui_settings_informationAndHelp),
            onClick = onInformationAndHelpClick,
            leadingIcon = painterResource(R.drawable.icon_info_24px),
        )
        // When the flag is false this row is left out entirely rather than hidden, and
        // onBetaTestFeatures is never used.
        if (showBetaTestFeatures) {
            IconSetting(
                title = stringResource(R.string.ui_focalui_headphone_settings_betatest_header),
                onClick = onBetaTestFeatures,
                leadingIcon = painterResource(R.drawable.icon_beta_24px),
            )
        }
    }
}

@Preview
@Composable
private fun CommonSettingsGroupPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    // isLightMode comes from the preview parameter provider, so the preview renders once for each
    // value it supplies.
    NaimTheme(isLightMode) {
        PreviewBox {
            // The flag is true so the optional row shows, and empty lambdas make taps do nothing.
            CommonSettingsGroup(
                showBetaTestFeatures = true,
                onAppSettingsClick = { },
                onDataAndPrivacyClick = { },
                onInformationAndHelpClick = { },
                onBetaTestFeatures = { },
            )
        }
    }
}
