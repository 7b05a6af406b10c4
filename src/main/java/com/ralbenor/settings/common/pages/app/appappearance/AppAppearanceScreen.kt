/*
 * Shows the app appearance setting. AppAppearanceRoute gets the view model through its factory,
 * collects its uiState into Compose state and passes that state, with a remembered reference to
 * onAppearanceChange, to AppAppearanceScreen. The screen lists the options as radio items inside a
 * settings page column that receives the loading flag, followed by an info row, and sends each
 * clicked index back to the model. The preview drives the screen with fixed state and a callback
 * that does nothing.
 */
package com.ralbenor.settings.common.pages.app.appappearance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.SimpleRadioSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
fun AppAppearanceRoute() {
    // The factory is used only when no instance exists yet for the current ViewModelStoreOwner;
    // recompositions get the same model back.
    val model: AppAppearanceViewModel = viewModel(
        factory = AppAppearanceViewModel.Factory(),
    )
    val state by model.uiState.collectAsState()
    // Keyed on model, so the same function reference is reused across recompositions instead of a
    // new bound reference each time.
    val onAppearanceChange = remember(model) {
        model::onAppearanceChange
    }
    AppAppearanceScreen(state, onAppearanceChange)
}


/**
 * App appearance screen.
 */
@Composable
fun AppAppearanceScreen(
    uiState: AppAppearanceUiState,
    onAppearanceChange: (Int) -> Unit,
) {
    val context = LocalContext.current
    // Option labels are resolved once, on first composition
    val items: List<String> = remember {
        // Each string resource ID becomes its label, so items keeps the order of
        // appearanceOptions, which selectedIndex and the onItemClick index refer to.
        uiState.appearanceOptions.map(context::getString)
    }

    SettingsPageColumn(
        isLoading = uiState.isLoading,
    ) {
        // The clicked position goes unchanged to onAppearanceChange, so tapping the second label
        // sends 1.
        SimpleRadioSetting(
            selectedIndex = uiState.selectedIndex,
            items = items,
            onItemClick = onAppearanceChange
        )
        Spacer(modifier = Modifier.height(LocalSpacing.current.medium))
        Row(
            modifier = Modifier.padding(horizontal = LocalSpacing.current.medium),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.smallMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One grey tint is shared by icon and text so the row reads as a single muted hint.
            val color: Color = LocalExtendedColors.current.onBackgroundGrey
            // The null description leaves the icon decorative; the text beside it carries the
            // meaning.
            Icon(imageVector = Icons.Outlined.Info, contentDescription = null, tint = color)
            Text(text = stringResource(id = R.string.ui_str_nstream_settings_app_appearance_info), color = color)
        }
    }
}

@Composable
@Preview
private fun AppAppearanceScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) = NaimTheme(systemIsLightTheme = isLightMode) {
    PreviewBox {
        // Index 0 is light and 1 is dark because that is the order of appearanceOptions below, so
        // the marked option matches the preview theme.
        val uiState = AppAppearanceUiState(
            isLoading = false,
            selectedIndex = if (isLightMode) 0 else 1,
            appearanceOptions = listOf(
                R.string.ui_str_nstream_settings_app_appearance_light,
                R.string.ui_str_nstream_settings_app_appearance_dark,
            ),
        )
        // The callback does nothing and the state is fixed, so clicks in the preview never move
        // the selection.
        AppAppearanceScreen(
            uiState = uiState,
            onAppearanceChange = {},
        )
    }
}
