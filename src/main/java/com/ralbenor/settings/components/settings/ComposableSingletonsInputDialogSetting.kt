/*
 * Supplies preview content for InputDialogSetting, with remembered string state driving the
 * setting and an outer lambda hosting it inside PreviewBox.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$InputDialogSettingKt` {
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        val (value, onValueChange) = remember { mutableStateOf("My Value") }
        InputDialogSetting(
            label = "Input Dialog Setting",
            value = value,
            onChange = onValueChange,
            dialogTitle = "Enter Value",
            dialogMessage = "Enter a value",
            isPassword = false,
        )
    }

    internal val lambda_2: @Composable () -> Unit = { PreviewBox { lambda_1() } }
}
