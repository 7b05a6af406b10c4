/*
 * Shows the headphone settings page and wires it to its view model. HeadphoneSettingsRoute gets
 * the view model, collects its uiState and wraps its toggle methods in lambdas, then passes
 * everything to the stateless HeadphonesSettingsScreen. The screen draws each row from that state
 * and reports user actions only through its callback parameters: toggles go back to the view
 * model, and navigation goes out as route strings. The previews render the screen with fixed
 * states and no-op callbacks.
 */
package com.ralbenor.settings.headphones

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.focal.VoiceAssistantType
import com.ralbenor.settings.R
import com.ralbenor.settings.common.components.CommonSettingsGroup
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun HeadphoneSettingsRoute(
    onNavigateToRoute: (String) -> Unit,
    onNavigateToAssistant: (String, String) -> Unit
) {
    // viewModel() ties the instance to the nearest ViewModelStoreOwner, so recomposition returns
    // the same instance instead of a new one.
    val viewModel: HeadphoneSettingsViewModel = viewModel()
    // collectAsState turns the view model's uiState into Compose state, so each new value it emits
    // recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()

    // remember keyed on viewModel keeps one lambda instance across recompositions and makes a new
    // one only if the view model instance changes, so the screen's parameters stay equal between
    // frames.
    val toggleAutoStandbyState = remember(viewModel) { { enabled: Boolean -> viewModel.toggleAutoStandbyState(enabled) } }
    val pressSideTone = remember(viewModel) { { selected: Boolean -> viewModel.toggleSideTone(selected) } }

    HeadphonesSettingsScreen(
        uiState,
        onNavigateToRoute,
        onNavigateToAssistant,
        toggleAutoStandbyState,
        pressSideTone
    )
}

@Composable
internal fun HeadphonesSettingsScreen(
    state: HeadphoneSettingsState,
    onNavigateToRoute: (String) -> Unit,
    onNavigateToAssistant: (String, String) -> Unit,
    onAutoStandbyPressed: (Boolean) -> Unit,
    onSideTonePressed: (Boolean) -> Unit
) {
    SettingsPageColumn(
        isLoading = state.isLoading,
    ) {
        // The assistant row is left out entirely unless showVoiceAssistant is true.
        if (state.showVoiceAssistant) {
            Setting(
                title = stringResource(id = R.string.ui_focalui_headphone_settings_assistant),
                onClick = remember(onNavigateToAssistant, state) {
                    {
                        // The second argument is the enum constant's name, for example GOOGLE is
                        // passed as "GOOGLE". The lambda is keyed on state, so it is rebuilt when
                        // state changes and never sends a stale type.
                        onNavigateToAssistant.invoke(
                            "voiceAssistantSettings",
                            state.voiceAssistantType.name
                        )
                    }
                },
                description = stringResource(
                    id = when (state.voiceAssistantType) {
                        // Each known assistant type gets its own label, and any other value falls
                        // to the else branch and shows the unconfigured text.
                        VoiceAssistantType.LOCAL -> R.string.ui_str_nstream_filter_by_local
                        VoiceAssistantType.AMAZON -> R.string.ui_focalui_headphone_settings_amazon_alexa_assistant
                        VoiceAssistantType.GOOGLE -> R.string.ui_focalui_google_assistant
                        else -> R.string.ui_focalui_headphone_settings_unconfigured
                    }
                )
            )
        }
        // Auto standby is always shown. Its callback receives the new checked value, not the
        // current one.
        ToggleSetting(
            title = stringResource(id = R.string.ui_focalui_headphone_settings_auto_standby),
            checked = state.autoStandby,
            onCheckedChange = onAutoStandbyPressed
        )
        // Side tone appears only when showSideTone is true.
        if (state.showSideTone) {
            ToggleSetting(
                title = stringResource(id = R.string.ui_focalui_headphone_settings_sidetone),
                checked = state.sideTone,
                onCheckedChange = onSideTonePressed
            )
        }
        // Every click sends a fixed route string through onNavigateToRoute. Each lambda is
        // remembered on that callback so it stays stable.
        CommonSettingsGroup(
            showBetaTestFeatures = state.showBetaFeatures,
            onAppSettingsClick = remember(onNavigateToRoute) { { onNavigateToRoute.invoke("appSettings") } },
            onDataAndPrivacyClick = remember(onNavigateToRoute) { { onNavigateToRoute.invoke("dataAndPrivacy") } },
            onInformationAndHelpClick = remember(onNavigateToRoute) { { onNavigateToRoute.invoke("informationAndHelp") } },
            onBetaTestFeatures = remember(onNavigateToRoute) { { onNavigateToRoute.invoke("betaTestFeatures") } },
        )
    }
}

@Preview
@Composable
private fun HeadphonesSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = isDarkTheme) {
        // Only showVoiceAssistant is set, and every other field keeps its default value.
        HeadphonesSettingsScreen(
            state = HeadphoneSettingsState(showVoiceAssistant = true),
            onNavigateToRoute = {},
            onNavigateToAssistant = { _, _ -> },
            onAutoStandbyPressed = {},
            onSideTonePressed = {}
        )
    }
}

@Preview
@Composable
private fun HeadphonesSettingsScreenWithSidetonePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = isDarkTheme) {
        // Only showSideTone is set, so this preview shows the side tone row.
        HeadphonesSettingsScreen(
            state = HeadphoneSettingsState(showSideTone = true),
            onNavigateToRoute = {},
            onNavigateToAssistant = { _, _ -> },
            onAutoStandbyPressed = {},
            onSideTonePressed = {}
        )
    }
}
