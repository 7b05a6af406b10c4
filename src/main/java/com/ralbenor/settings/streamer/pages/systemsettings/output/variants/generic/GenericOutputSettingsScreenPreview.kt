/*
 * Renders the generic output settings screen for tooling preview, using a fixed sample state and
 * empty callbacks.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.generic

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun GenericOutputSettingsScreenPreview() {
    PreviewBox {
        // Arguments are positional, so they must follow the GenericOutputSettingsUiState
        // constructor order. Both lists hold string resource ids, not text.
        GenericOutputSettingsScreen(
            GenericOutputSettingsUiState(
                false,
                true,
                listOf(R.string.ui_str_output_value_name_digital_bnc),
                0,
                listOf(R.string.ui_str_output_value_name_pcm),
                0
            ),
            {},
            {}
        )
    }
}
