/*
 * Renders the setup screen and the setting row inside PreviewBox for IDE preview, with no-op
 * lambdas for every callback so interactions do nothing.
 */
package com.ralbenor.settings.diva

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
fun DivaLRSetupScreenPreview() {
    PreviewBox { DivaLRSetupScreen(DivaLRState(), {}, {}, {}) }
}

@Preview
@Composable
fun DivaLRSetupScreenRightPreview() {
    // Passes DivaMasterSide.RIGHT as the state's first argument instead of relying on its default
    // value.
    PreviewBox { DivaLRSetupScreen(DivaLRState(DivaMasterSide.RIGHT), {}, {}, {}) }
}

@Preview
@Composable
fun DivaLRSetupScreenLeftPreview() {
    // Same preview with the LEFT side.
    PreviewBox { DivaLRSetupScreen(DivaLRState(DivaMasterSide.LEFT), {}, {}, {}) }
}

@Preview
@Composable
fun DivaLRSetupScreenDefaultPreview() {
    PreviewBox { DivaLRSetupScreen(DivaLRState(), {}, {}, {}) }
}

@Preview
@Composable
fun DivaLRSettingPreview() {
    // Both boolean arguments are false here.
    PreviewBox { DivaLRSetting(DivaLRState(), Modifier, false, false, {}, {} ) }
}
