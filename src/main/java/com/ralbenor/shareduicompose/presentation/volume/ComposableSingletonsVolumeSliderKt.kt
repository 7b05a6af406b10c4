/*
 * Holds composable lambdas as fields of one object, each built once. One draws an Icon from a
 * drawable, labelled by a string resource. Another calls VolumeSlider, and a third wraps that call
 * in PreviewBox.
 */
package com.ralbenor.shareduicompose.presentation.volume

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$VolumeSliderKt` {
    internal val lambda_1: @Composable (() -> Unit) =
        { Icon(painterResource(R.drawable.ic_multiroom), stringResource(R.string.ui_str_ac_hint_now_playing_multiroom_button)) }

    internal val lambda_2: @Composable (BoxScope.() -> Unit) =
        { VolumeSlider(false, 10f, 100f, {}, Modifier, false) }

    /**
     * Reads lambda_2, which is declared above, so it is set first.
     */
    internal val lambda_3: @Composable (() -> Unit) =
        { PreviewBox(content = lambda_2) }
}
