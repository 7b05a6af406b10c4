/*
 * Shows the setup settings flow by handing all of its navigation to the my-devices settings host,
 * so screens and routes come from there, not from this wrapper.
 */
package com.ralbenor.settings.setup

import androidx.compose.runtime.Composable
import com.ralbenor.settings.mydevices.MyDevicesSettingsNavHost

/**
 * Callers must pass the same callbacks as the my-devices host, including onAddNewDevice, which is
 * still forwarded even though the add-device option is switched off.
 */
@Composable
fun SetupSettingsNavHost(
    onCloseSettings: () -> Unit,
    onAddNewDevice: () -> Unit,
    onOpenBrowser: (String) -> Unit,
    onOpenNews: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
    onOpenChinaPrivacyPolicy: () -> Unit,
    onOpenChinaUserAgreement: () -> Unit,
) {
    // Setup settings reuse the my-devices navigation host with showAddDevice fixed to false. Every
    // callback is forwarded unchanged.
    MyDevicesSettingsNavHost(
        onCloseSettings = onCloseSettings,
        onAddNewDevice = onAddNewDevice,
        onOpenBrowser = onOpenBrowser,
        onOpenNews = onOpenNews,
        onOpenPrivacyPolicy = onOpenPrivacyPolicy,
        onOpenChinaPrivacyPolicy = onOpenChinaPrivacyPolicy,
        onOpenChinaUserAgreement = onOpenChinaUserAgreement,
        showAddDevice = false
    )
}
