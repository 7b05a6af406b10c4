package com.ralbenor.settings.components.settings

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.components.ThemedSwitch
import com.ralbenor.shareduicompose.presentation.components.naimColors
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * A card that contains a heading, a body description and a trailing switch. The trailing switch
 * is controlled by this composable and will invert itself when clicked, and call the provided
 * callback.
 *
 * @param modifier Modifier to be applied to the layout of the composable card.
 * @param title text used for the heading of this composable card. Must not be null.
 * @param checked a boolean representing the current state of the underlying state; used to configure
 * the checked state and toggle around.
 * @param onCheckedChange this callback is invoked when this switch is clicked.
 * @param enabled whether the entire composable card is enabled or not
 * @param subtitle an optional body description; no subtitle is show if this is not provided.
 */
@Composable
fun ToggleSetting(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    subtitle: String? = null,
    colors: SwitchColors = SwitchDefaults.naimColors()
) {
    // The whole card reports the inverse of checked, so a tap anywhere outside the switch asks for
    // the opposite state. Nothing flips unless the caller feeds the new value back into checked.
    Setting(
        title = title,
        modifier = modifier,
        enabled = enabled,
        description = subtitle,
        onClick = { onCheckedChange(!checked) },
        debounce = false,
    ) {
        // The switch hands its own new value straight to onCheckedChange, so a tap on it and a tap
        // on the card report the same value. Passing enabled here keeps the switch in step with
        // the card.
        ThemedSwitch(
            modifier = Modifier.padding(start = LocalSpacing.current.medium),
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            colors = colors
        )
    }
}


/**
 * Each annotation renders once per value from LightModePreviewParameterProvider, and NaimTheme
 * uses that value to choose the light or dark palette.
 */
@Composable
@Preview(name = "Light theme")
@Preview(name = "Dark theme", uiMode = UI_MODE_NIGHT_YES)
private fun ToggleSettingPreview(@PreviewParameter(LightModePreviewParameterProvider::class) param: Boolean) {
    NaimTheme(systemIsLightTheme = param) {
        ToggleSetting(
            title = "Title",
            subtitle = "Body",
            checked = true,
            onCheckedChange = {},
        )
    }
}

/**
 * With enabled false, both the card and the switch render disabled while still showing checked.
 */
@Composable
@Preview(name = "Light theme")
@Preview(name = "Dark theme", uiMode = UI_MODE_NIGHT_YES)
private fun ToggleSettingDisabledPreview(@PreviewParameter(LightModePreviewParameterProvider::class) param: Boolean) {
    NaimTheme(systemIsLightTheme = param) {
        ToggleSetting(
            title = "Title",
            subtitle = "Body",
            checked = true,
            onCheckedChange = {},
            enabled = false
        )
    }
}
