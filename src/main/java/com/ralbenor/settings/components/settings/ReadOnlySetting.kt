/*
 * Renders a read-only settings row whose title and value appear in grey. A tap runs the caller's
 * action, and a long press opens a small menu that can copy the value to the clipboard.
 * ReadOnlySetting wraps Setting with combined click handling and keeps the menu's open state
 * locally. The readOnly color helper supplies the grey palette passed to Setting, and the preview
 * renders one row inside the app theme.
 */
package com.ralbenor.settings.components.settings

import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The opt-in is required because combinedClickable belongs to the experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReadOnlySetting(
    title: String, value: String, modifier: Modifier = Modifier, onClick: () -> Unit = {}
) {
    val haptic = LocalHapticFeedback.current
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // Remembered across recompositions; a long press sets it to true, and dismissing the menu or
    // copying the value sets it back to false.
    var dropdownExtended by remember { mutableStateOf(false) }

    // The Box serves as the anchor the DropdownMenu positions itself against, so the menu opens
    // over this row.
    Box {
        // The caller's modifier is chained after combinedClickable, so anything it adds, such as
        // padding, lies inside the clickable area.
        Setting(
            title = title,
            modifier = Modifier.combinedClickable(
                onLongClickLabel = stringResource(R.string.ui_str_nstream_general_copy),
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    dropdownExtended = true
                },
                onClick = onClick,
            ).then(modifier),
            description = value,
            colors = SettingColors.readOnly()
        )

        // The offset shifts the menu right by the theme's medium spacing relative to the row.
        DropdownMenu(
            expanded = dropdownExtended,
            onDismissRequest = { dropdownExtended = false },
            offset = DpOffset(LocalSpacing.current.medium, 0.dp),
        ) {
            // Shows the value on one ellipsized line, and the 72dp minimum width stops very short
            // values from producing a narrow menu.
            Text(
                text = value,
                color = LocalExtendedColors.current.onBackgroundGrey,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .padding(LocalSpacing.current.smallMedium)
                    .widthIn(min = 72.dp))
            Text(text = stringResource(R.string.ui_str_nstream_general_copy),
                modifier = Modifier.clickable {
                    // Closes the menu first so it disappears as soon as the copy item is tapped.
                    dropdownExtended = false
                    clipboard.setText(AnnotatedString(value))
                    // The confirmation toast is only shown up to API 32.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        // The message inserts the copied value into the string resource's format
                        // argument.
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.ui_str_nstream_general_value_copied_to_clipboard,
                                value
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                    .padding(LocalSpacing.current.smallMedium)
                    .fillMaxWidth())
        }
    }
}

/**
 * Must be called inside composition because the defaults read LocalExtendedColors. All three roles
 * default to onBackgroundGrey, each can be overridden, and the result is built by
 * SettingColors.default.
 */
@Composable
fun SettingColors.Companion.readOnly(
    primaryColor: Color = LocalExtendedColors.current.onBackgroundGrey,
    secondaryColor: Color = LocalExtendedColors.current.onBackgroundGrey,
    tertiaryColor: Color = LocalExtendedColors.current.onBackgroundGrey
) = SettingColors.default(primaryColor, secondaryColor, tertiaryColor)

@Preview
@Composable
private fun ReadOnlySettingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    // The provider supplies the darkTheme flag passed to NaimTheme for this preview.
    NaimTheme(darkTheme) {
        ReadOnlySetting(title = "Title", value = "Value")
    }
}
