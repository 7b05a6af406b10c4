/*
 * Shows certificate settings, given as a list of string pairs, in a dialog. The first overload
 * gets a ShowCertificateViewModel, collects its settings state and passes the current list to the
 * second overload, so the dialog recomposes whenever a new list arrives. The second overload
 * places CertificateDetails in a Surface inside a BasicAlertDialog. The preview feeds it one
 * sample pair.
 */
package com.ralbenor.certificate.ui

import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
fun ShowCertificateDialog(
    onDismiss: () -> Unit
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it survives
    // recomposition.
    val viewModel = viewModel<ShowCertificateViewModel>()
    val settings by viewModel.settingsState.collectAsState()
    ShowCertificateDialog(
        settings = settings,
        onDismiss = onDismiss
    )
}

@Composable
fun ShowCertificateDialog(
    settings: List<Pair<String, String>>,
    onDismiss: () -> Unit,
) {
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )

    ) {
        Surface() {
            CertificateDetails(
                settings = settings,
                onDismiss = onDismiss,
            )
        }
    }
}

@Composable
private fun ShowCertificateDialogPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(darkTheme) {
        PreviewBox {
            ShowCertificateDialog(
                settings = listOf("test_setting" to "Test Value"),
                onDismiss = {}
            )
        }
    }
}
