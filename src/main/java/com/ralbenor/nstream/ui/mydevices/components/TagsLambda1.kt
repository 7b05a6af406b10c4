/*
 * Supplies the BoxScope content of the Tags preview (lambda_1). It builds a three-name list,
 * remembers a no-op two-argument click handler and renders Tags with them and no modifier.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object TagsLambda1 : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(previewBox: BoxScope, composer: Composer, i: Int) {
        // i = 16 with a skipping composer skips the whole body; i = 17 or i = 0 runs it.
        if (i and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -440730355,
                    i,
                    -1,
                    "com.ralbenor.nstream.ui.mydevices.components.ComposableSingletons\$TagsKt.lambda-1.<anonymous> (Tags.kt:69)"
                )
            }
            // The list is rebuilt on every run of the body rather than remembered.
            val names = listOf("Study", "Living Room", "Bedroom")
            // The no-op click handler is remembered so the same instance is reused on recomposition
            composer.startReplaceGroup(-625074289)
            // The handler takes a String and a Boolean and ignores both. It is stored once, on the
            // first pass, when rememberedValue returns Composer.Empty.
            var onClickRoomNameTag = composer.rememberedValue()
            if (onClickRoomNameTag === Composer.Empty) {
                onClickRoomNameTag = { _: String, _: Boolean -> }
                composer.updateRememberedValue(onClickRoomNameTag)
            }
            composer.endReplaceGroup()
            Tags(
                names = names,
                modifier = null,
                onClickRoomNameTag = onClickRoomNameTag as (String, Boolean) -> Unit,
                composer = composer,
                changed = 438
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
