/*
 * Provides two preview states for RadioDialogSetting over the same six-item list, one starting at
 * index 0 and one at -1 with an explicit currentText. Each state lambda is hosted inside
 * PreviewBox by a companion lambda.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

import kotlin.collections.listOf

object `ComposableSingletons$RadioDialogSettingKt` {
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        val (value, onChange) = remember { mutableIntStateOf(0) }
        val items = listOf("Item 1", "Item 2", "Item 3", "Item 4", "Item 5", "Item 6")
        RadioDialogSetting(
            value = value,
            onChangeValue = onChange,
            label = "Radio Dialog Setting",
            items = items,
            dialogMessage = "Choose an item",
        )
    }

    internal val lambda_2: @Composable () -> Unit = { PreviewBox { lambda_1() } }

    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        val (selectedItemIndex, onSelectedItemIndexChange) = remember { mutableIntStateOf(-1) }
        val items = listOf("Item 1", "Item 2", "Item 3", "Item 4", "Item 5", "Item 6")
        RadioDialogSetting(
            value = selectedItemIndex,
            onChangeValue = onSelectedItemIndexChange,
            label = "Radio Dialog Setting",
            items = items,
            dialogMessage = "Choose an item",
            currentText = "Choose an item",
        )
    }

    internal val lambda_4: @Composable () -> Unit = { PreviewBox { lambda_3() } }
}
