package com.ralbenor.settings.streamer.pages.roomcorrection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * A composable function which represents the content of the room correction settings screen. It
 * has two options:
 *
 * 1. Setup Speakers — Takes the user to the room correction setup screen.
 * 2. Adjust Correction — Takes the user to the room correction adjustment screen.
 *
 * @param onOpenSetup The callback to be notified of when the user taps on the setup speakers button.
 * @param onOpenAdjustment The callback to be notified of when the user taps on the room correction
 * adjustment button.
 */
@Composable
fun RoomCorrectionSettingsScreen(onOpenSetup: () -> Unit, onOpenAdjustment: () -> Unit) {
  SettingsPageColumn {
    // Settings appear in call order, so setup speakers is listed above adjust correction.
    Setting(stringResource(R.string.ui_str_nstream_settings_setup_speakers), onOpenSetup)
    Setting(
      stringResource(R.string.ui_str_nstream_settings_adjust_correction),
      onOpenAdjustment,
    )
  }
}

@Composable
@Preview
private fun RoomCorrectionSettingsScreenPreview(
  @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
  // One preview is rendered for each value the provider supplies; only the theme mode changes.
  NaimTheme(lightMode) { PreviewBox { RoomCorrectionSettingsScreen({}, {}) } }
}
