/*
 * Renders the About page of the My Devices settings. The route reads the app version and the China
 * build flag, then passes them to a stateless screen, so previews can drive that screen with fixed
 * values. The screen stacks an app version row, an ICP number row on China builds only, and an
 * acknowledgements row that navigates away.
 */
package com.ralbenor.settings.mydevices.about

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.certificate.utils.rememberCertBrowserButtonClickHandler
import com.ralbenor.settings.BuildConfig
import com.ralbenor.settings.R
import com.ralbenor.settings.common.util.getAppVersionString
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ReadOnlySetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
internal fun MyDevicesAboutRoute(
    onNavigateToAcknowledgements: () -> Unit,
) {
    // Build-time values are resolved here rather than in MyDevicesAboutScreen, keeping that screen
    // free of BuildConfig.
    MyDevicesAboutScreen(
        appVersion = getAppVersionString(),
        showChinaIcpNumber = BuildConfig.IS_CHINA_BUILD,
        onNavigateToAcknowledgements = onNavigateToAcknowledgements
    )
}

@Composable
fun MyDevicesAboutScreen(
    appVersion: String,
    showChinaIcpNumber: Boolean,
    onNavigateToAcknowledgements: () -> Unit,
) {
    SettingsPageColumn {
        // The handler is created inside the column's content so the app version row can use it as
        // its click action.
        val handler = rememberCertBrowserButtonClickHandler()
        ReadOnlySetting(
            title = stringResource(R.string.ui_str_nstream_setup_app_version),
            value = appVersion,
            onClick = remember(handler) { handler::onClick }
        )
        // With the flag false, the row is skipped and the acknowledgements row follows the version
        // row directly.
        if (showChinaIcpNumber) {
            ReadOnlySetting(
                title = stringResource(R.string.icp_number_title),
                value = stringResource(R.string.icp_number_value)
            )
        }
        Setting(
            title = stringResource(R.string.ui_str_nstream_setup_acknowledgements),
            onClick = onNavigateToAcknowledgements
        )
    }
}

@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun MyDevicesAboutScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean,
) {
    // For non-China builds, exclude the ICP number
    NaimTheme(systemIsLightTheme = isLight) {
        // The third positional argument is onNavigateToAcknowledgements, given a no-op.
        MyDevicesAboutScreen(appVersion = "", showChinaIcpNumber = false, {})
    }
}

@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun MyDevicesAboutScreenChinaPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean,
) {
    // For China builds, include the ICP number
    NaimTheme(systemIsLightTheme = isLight) {
        MyDevicesAboutScreen(appVersion = "", showChinaIcpNumber = true, {})
    }
}
