package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$IconSettingKt` {
    /**
     * Each odd-numbered lambda holds BoxScope content and the even one after it wraps that content
     * in PreviewBox; it is read only when the wrapper runs, not at initialisation.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = { iconSettingLambda1() }

    internal val lambda_2: @Composable () -> Unit = { PreviewBox { lambda_1() } }

    internal val lambda_3: @Composable BoxScope.() -> Unit = { iconSettingLambda3() }

    internal val lambda_4: @Composable () -> Unit = { PreviewBox { lambda_3() } }

    internal val lambda_5: @Composable BoxScope.() -> Unit = { iconSettingLambda5() }

    internal val lambda_6: @Composable () -> Unit = { PreviewBox { lambda_5() } }

    internal val lambda_7: @Composable BoxScope.() -> Unit = { iconSettingLambda7() }

    internal val lambda_8: @Composable () -> Unit = { PreviewBox { lambda_7() } }

    internal val lambda_9: @Composable BoxScope.() -> Unit = { iconSettingLambda9() }

    internal val lambda_10: @Composable () -> Unit = { PreviewBox { lambda_9() } }
}
