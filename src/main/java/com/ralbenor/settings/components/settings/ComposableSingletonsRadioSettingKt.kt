/*
 * Holds preview bodies for RadioSetting. Two content lambdas each build the same three-option list
 * with a remembered selected index, and two wrappers place them inside PreviewBox. Selection is
 * controlled by the caller: RadioSetting reports a tapped index through onOptionSelected, the
 * lambda writes it into state, and the recomposed RadioSetting gets it back as
 * currentSelectedIndex.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/** Preview content for [RadioSetting]. */
object ComposableSingletonsRadioSettingKt {
    /**
     * Starts at index 0, so Option One is selected first; Option Two has no description, so a
     * title-only row shows between described ones.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        val selectedIndex = remember { mutableIntStateOf(0) }
        RadioSetting(
            currentSelectedIndex = selectedIndex.intValue,
            options = listOf(
                RadioSettingItem(title = "Option One", description = "Description for option one"),
                RadioSettingItem(title = "Option Two"),
                RadioSettingItem(
                    title = "Option Three",
                    description = "Description for option three"
                )
            ),
            onOptionSelected = { selectedIndex.intValue = it }
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        PreviewBox(content = lambda_1)
    }

    /**
     * Same options and state handling as lambda_1, but enabled = false shows the list in its
     * disabled form.
     */
    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        val selectedIndex = remember { mutableIntStateOf(0) }
        RadioSetting(
            currentSelectedIndex = selectedIndex.intValue,
            options = listOf(
                RadioSettingItem(title = "Option One", description = "Description for option one"),
                RadioSettingItem(title = "Option Two"),
                RadioSettingItem(
                    title = "Option Three",
                    description = "Description for option three"
                )
            ),
            onOptionSelected = { selectedIndex.intValue = it },
            enabled = false
        )
    }

    /**
     * Wraps the disabled variant the same way lambda_2 wraps the enabled one.
     */
    internal val lambda_4: @Composable () -> Unit = {
        PreviewBox(content = lambda_3)
    }
}
