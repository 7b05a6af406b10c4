/*
 * Holds the title, description and disabled colors for a setting row. The constructor is private,
 * so instances come only from the composable default factory, which fills any color left unset
 * from the current theme.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors

data class SettingColors
private constructor(
        val titleColor: Color,
        val descriptionColor: Color,
        val disabledColor: Color,
) {
    companion object {
        /**
         * Must be called during composition because its defaults read composition locals.
         * Description and disabled both default to the same extended grey, so they look alike
         * unless one is overridden.
         */
        @Composable
        fun default(
                titleColor: Color = LocalContentColor.current,
                descriptionColor: Color = LocalExtendedColors.current.onBackgroundGrey,
                disabledColor: Color = LocalExtendedColors.current.onBackgroundGrey,
        ):SettingColors {
            return SettingColors(
                    titleColor,
                    descriptionColor,
                    disabledColor,
            )
        }
    }
}
