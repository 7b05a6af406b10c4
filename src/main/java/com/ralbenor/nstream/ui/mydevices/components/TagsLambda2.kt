/*
 * Outer Tags preview block behind lambda_2: unless skipped, it passes lambda_1 (TagsLambda1) to
 * PreviewBox as its content, with trace events around it when tracing is on.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object TagsLambda2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // i = 2 with a skipping composer skips; i = 3 or i = 0 always draws the preview.
        if (i and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1881086165,
                    i,
                    -1,
                    "com.ralbenor.nstream.ui.mydevices.components.ComposableSingletons\$TagsKt.lambda-2.<anonymous> (Tags.kt:68)"
                )
            }
            PreviewBox(
                content = `ComposableSingletons$TagsKt`.lambda_1,
                composer = composer,
                changed = 48
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
