/*
 * Outer block of lambda_14: when not skipped, it draws PreviewBox with lambda_13
 * (ProductItemTitleLambda5) as its content, wrapped in trace events when tracing is on.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ProductItemTitleLambda6 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Runs the body unless bit 0 of i is clear, bit 1 is set and the composer allows skipping:
        // i = 2 skips, while i = 3 or i = 0 does not.
        if (i and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1778073800,
                    i,
                    -1,
                    "com.ralbenor.nstream.ui.mydevices.components.ComposableSingletons\$ProductItemTitleKt.lambda-14.<anonymous> (ProductItemTitle.kt:265)"
                )
            }
            PreviewBox(
                content = `ComposableSingletons$ProductItemTitleKt`.lambda_13,
                composer = composer,
                changed = 48
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
