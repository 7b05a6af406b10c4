/*
 * Outer block of lambda_16: unless skipped, it places lambda_15 (ProductItemTitleLambda7) inside
 * PreviewBox, with trace events around it when tracing is on.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ProductItemTitleLambda8 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Skips when i and 3 equals 2 and the composer allows it, for example i = 2; i = 3 runs
        // the body.
        if (i and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1371214145,
                    i,
                    -1,
                    "com.ralbenor.nstream.ui.mydevices.components.ComposableSingletons\$ProductItemTitleKt.lambda-16.<anonymous> (ProductItemTitle.kt:288)"
                )
            }
            PreviewBox(
                content = `ComposableSingletons$ProductItemTitleKt`.lambda_15,
                composer = composer,
                changed = 48
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
