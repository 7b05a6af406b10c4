/*
 * Shows the information and help settings page, built from state held in a view model.
 * InformationAndHelpRoute makes the view model for the optional product id, collects its uiState
 * and passes it, with the navigation callbacks, to InformationAndHelpScreen. The screen lists its
 * rows in the order written and adds the news and quick tips rows only when their flags are true.
 * When BuildConfig.IS_CHINA_BUILD is set, an extra contact row opens a dialog that is driven by a
 * saveable local flag. The previews show only a themed About row.
 */
package com.ralbenor.settings.common.pages.information

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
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
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun InformationAndHelpRoute(
    id: ProductId?,
    onNavigateToAbout: () -> Unit,
    onOpenRegister: () -> Unit,
    onOpenNews: () -> Unit,
    onOpenQuickTips: () -> Unit,
    onOpenFocalHelp: () -> Unit,
    onOpenNaimHelp: () -> Unit
) {
    // The factory gets the id only when the view model is first made for the current
    // ViewModelStoreOwner, so a later id on recomposition does not rebuild it while that owner
    // keeps it.
    val informationAndHelpViewModel: InformationAndHelpViewModel = viewModel(factory = InformationAndHelpViewModel.Factory(id))
    // Each new uiState value recomposes the screen, which adds or removes the news and quick tips
    // rows.
    val informationAndHelpUiState by informationAndHelpViewModel.uiState.collectAsState()
    InformationAndHelpScreen(
        informationAndHelpUiState,
        onNavigateToAbout,
        onOpenRegister,
        onOpenNews,
        onOpenQuickTips,
        onOpenFocalHelp,
        onOpenNaimHelp
    )
}

/**
 * Holds no view model and takes state and callbacks as parameters, so it can be rendered with any
 * InformationAndHelpUiState.
 */
@Composable
fun InformationAndHelpScreen(
    uiState: InformationAndHelpUiState, 
    onNavigateToAbout: () -> Unit,
    onOpenRegister: () -> Unit,
    onOpenNews: () -> Unit,
    onOpenQuickTips: () -> Unit,
    onOpenFocalHelp: () -> Unit,
    onOpenNaimHelp: () -> Unit
) {
    // With the default InformationAndHelpUiState(), where both flags are false, four rows show:
    // about, register and the two help links, plus the contact row when IS_CHINA_BUILD is set.
    SettingsPageColumn {
        Setting(stringResource(R.string.ui_str_nstream_setup_about),  { onNavigateToAbout() })
        ExternalLinkIconSetting(stringResource(id = R.string.ui_str_nstream_settings_register), onClick =  { onOpenRegister() })
        if (uiState.showNews) {
            Setting(stringResource(R.string.ui_str_nstream_setup_naim_news), { onOpenNews() })
        }
        if (uiState.showQuickTips) {
            Setting(stringResource(R.string.ui_str_nstream_setup_heading_quick_tips), { onOpenQuickTips() })
        }
        ExternalLinkIconSetting(stringResource(id = R.string.ui_str_settings_focal_help_text), onClick =  { onOpenFocalHelp() })      
        ExternalLinkIconSetting(stringResource(id = R.string.ui_str_settings_naim_help_text), onClick = { onOpenNaimHelp() })
        if (BuildConfig.IS_CHINA_BUILD) { // for the China build the user is directed to a contact dialog
            // rememberSaveable keeps the open dialog open across configuration changes such as
            // rotation, and it starts closed.
            val showDialog = rememberSaveable { mutableStateOf(false) }
            Setting(stringResource(R.string.ui_focalui_contact_us), {
                showDialog.value = true
            })
            // Dismissing and pressing the button both set the flag to false, and these are the
            // only two ways the dialog closes.
            if (showDialog.value) {
                AlertDialog(
                    onDismissRequest = {
                        showDialog.value = false
                    },
                    title = {
                        Text(stringResource(R.string.ui_focalui_contact_us))
                    },
                    text = {
                        Column {
                            // This text is written in the code and does not come from string
                            // resources, so it is not localized with the other rows.
                            Text("访问 Acme 支持语言版本\n\n" +
                                "China Tradiotinal 中文（繁體）\n\n" +
                                "China Simplified 中文（简体）\n\n")

                            Text("www.acme-audio.example")
                        }
                    },
                    confirmButton = {
                        Button(
                            onClick = {
                                showDialog.value = false
                            }) {
                            Text("退出") // Exit
                        }
                    }
                )
            }
        }
    }
}

/**
 * Each preview is rendered with every value from the provider, and it shows a static About row,
 * not InformationAndHelpScreen.
 */
@Preview(name = "Light Mode", uiMode = UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Dark Mode", uiMode = UI_MODE_NIGHT_YES, showBackground = true)
@Composable
private fun InformationAndHelpScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = isLightMode) {
        SettingsPageColumn {
            Setting(
                title = "About",
                onClick = {}
            )
        }
    }
}
