/*
 * Block behind lambda_2: renders a single ProductItemHeaderIcon with the remove drawable and the
 * remove-room button string as its description. It skips when allowed and emits trace events when
 * tracing is on.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralbenor.nstream.R

internal object ProductItemTitleLambda9 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        if (i and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    23963674,
                    i,
                    -1,
                    "com.ralbenor.nstream.ui.mydevices.components.ComposableSingletons\$ProductItemTitleKt.lambda-2.<anonymous> (ProductItemTitle.kt:112)"
                )
            }
            // Both arguments are resource ids taken from R, so no resource lookup happens in this
            // block itself.
            ProductItemHeaderIcon(
                iconRes = R.drawable.ic_mydevices_remove,
                contentDescription = R.string.ui_str_nstream_rooms_should_remove_room_btn,
                composer = composer,
                changed = 54
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
