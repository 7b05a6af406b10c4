/*
 * Preview body for ReadOnlySetting showing a title with a fixed value text; lambda_2 renders it in
 * a PreviewBox constrained to 200 dp tall.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/** Preview content for [ReadOnlySetting]. */
object ComposableSingletonsReadOnlySettingKt {
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        ReadOnlySetting(
            title = "Read-Only Title",
            valueText = "Value"
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        PreviewBox(modifier = Modifier.height(200.dp), content = lambda_1)
    }
}
