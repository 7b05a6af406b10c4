/*
 * Wraps the two Tags preview blocks as composable lambdas. lambda_2 is the outer preview, and its
 * block draws PreviewBox around lambda_1, the BoxScope content that lays out the sample tags.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambda singletons used by the Tags preview
internal object `ComposableSingletons$TagsKt` {
    internal val lambda_1: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -440730355,
        tracked = false,
        block = TagsLambda1
    ) as Function3<BoxScope, Composer, Int, Unit>
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1881086165,
        tracked = false,
        block = TagsLambda2
    ) as Function2<Composer, Int, Unit>
}
