/*
 * Builds the Google Cast settings screen for one product with Jetpack Compose.
 * GoogleCastSettingsRoute gets a GoogleCastSettingsViewModel built for the product id and collects
 * its uiState. It passes each state to the stateless GoogleCastInputPane and sends the share-data
 * toggle back to viewModel.shareUsageData. The pane reads only the isLoading, isOn and shareData
 * flags and reports user actions through callbacks, so the caller handles navigation and most link
 * clicks. Three previews draw the pane in fixed states for each value from
 * LightModePreviewParameterProvider.
 */
package com.ralbenor.settings.streamer.pages.services.gcast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.chromecastsetup.openGoogleHomeIntent
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.components.ClickableHtmlText
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun GoogleCastSettingsRoute(
    productId: ProductId,
    onOpenGcastSetupFlow: () -> Unit,
    onLinkClicked: (String) -> Unit,
) {
    // The factory gets productId so the view model is built for this product; viewModel() returns
    // the instance already held by the current ViewModelStoreOwner when one exists, so
    // recompositions reuse it.
    val viewModel: GoogleCastSettingsViewModel =
        viewModel(factory = GoogleCastSettingsViewModel.Factory(productId))
    // collectAsState recomposes the pane whenever uiState emits, and the delegate always reads the
    // latest value.
    val uiState by viewModel.uiState.collectAsState()
    GoogleCastInputPane(
        state = uiState,
        onOpenGcastSetupFlow = onOpenGcastSetupFlow,
        onLinkClicked = onLinkClicked,
        onShareDataToggled = { enable ->
            viewModel.shareUsageData(enable)
        }
    )
}

@Composable
fun GoogleCastInputPane(
    state: GoogleCastSettingsUiState,
    onOpenGcastSetupFlow: () -> Unit,
    onLinkClicked: (String) -> Unit,
    onShareDataToggled: (Boolean) -> Unit,
) {
    val spacing = LocalSpacing.current
    val context = LocalContext.current
    // The launcher is registered on every composition, not only when a link is clicked, so the
    // link handler below can start the activity; its result callback does nothing.
    val googleHomeActivity = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        // The result of the Google Home activity is not used
    }
    SettingsPageColumn(
        isLoading = state.isLoading
    ) {
        // When Cast is on, the row is only a title with no click handler; only when it is off does
        // the row start the setup flow through onOpenGcastSetupFlow.
        if (state.isOn) {
            Setting(title = stringResource(id = R.string.ui_str_googlecast_enabled))
        } else {
            Setting(
                title = stringResource(id = R.string.ui_str_googlecast_activate_title),
                onClick = onOpenGcastSetupFlow
            )
        }

        // The switch can be changed only while Cast is on, and its checked value comes from
        // state.shareData, not from local state.
        ToggleSetting(
            title = stringResource(id = R.string.ui_str_nstream_np800_setup_collect_data_google),
            checked = state.shareData,
            onCheckedChange = onShareDataToggled,
            enabled = state.isOn
        )

        Spacer(modifier = Modifier.height(spacing.small))

        // When Cast is off, both help texts are dimmed by copying the current style with its
        // colour at 0.38 alpha; when it is on, the inherited style is used unchanged.
        val textStyle = if (state.isOn) LocalTextStyle.current else {
            LocalTextStyle.current.copy(color = LocalTextStyle.current.color.copy(alpha = 0.38f))
        }

        ClickableHtmlText(
            htmlText = R.string.ui_str_googlecast_share_data_clarification,
            modifier = Modifier.padding(horizontal = spacing.medium),
            style = textStyle,
            onLinkClicked = onLinkClicked
        )

        Spacer(modifier = Modifier.height(spacing.medium))

        // A link here ignores the clicked URL and launches the Google Home intent, unlike the text
        // above, which passes links to onLinkClicked.
        ClickableHtmlText(
            htmlText = R.string.ui_str_google_home_call_to_arms,
            modifier = Modifier.padding(horizontal = spacing.medium),
            style = textStyle,
            onLinkClicked = {
                googleHomeActivity.launch(openGoogleHomeIntent(context))
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun GoogleCastInputPanePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean,
) {
    NaimTheme(isLight) {
        // isLoading is true, so this preview shows the column loading, with Cast on and sharing
        // checked.
        GoogleCastInputPane(
            state = GoogleCastSettingsUiState(
                isLoading = true,
                shareData = true,
                isOn = true
            ),
            onOpenGcastSetupFlow = { /* no-op */ },
            onLinkClicked = { /* no-op */ },
            onShareDataToggled = { /* no-op */ }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun GoogleCastInputPaneNoUsageDataPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean,
) {
    NaimTheme(isLight) {
        // Same as the preview above except shareData is false, showing the unchecked switch.
        GoogleCastInputPane(
            state = GoogleCastSettingsUiState(
                isLoading = true,
                shareData = false,
                isOn = true
            ),
            onOpenGcastSetupFlow = { /* no-op */ },
            onLinkClicked = { /* no-op */ },
            onShareDataToggled = { /* no-op */ }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun GoogleCastInputPaneDisabledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean,
) {
    NaimTheme(isLight) {
        // Cast off and not loading: this preview shows the clickable activation row, the disabled
        // switch and the dimmed texts.
        GoogleCastInputPane(
            state = GoogleCastSettingsUiState(
                isLoading = false,
                shareData = true,
                isOn = false
            ),
            onOpenGcastSetupFlow = { /* no-op */ },
            onLinkClicked = { /* no-op */ },
            onShareDataToggled = { /* no-op */ }
        )
    }
}
