/*
 * Builds one composable lambda wrapper per block object, each created once when this object is
 * first accessed and then shared by all callers. Each field passes a singleton block and an
 * integer key to composableLambdaInstance, then casts the result to the arity its callers use.
 * Function2 is for top-level preview content, and Function3 with a BoxScope first parameter is for
 * content handed to PreviewBox. The wrappers pair up: for example, lambda_14's block draws
 * PreviewBox around lambda_13.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambda singletons used by the ProductItemTitle components and previews
internal object `ComposableSingletons$ProductItemTitleKt` {
    /**
     * Field numbers and block class numbers do not line up: lambda_1 uses ProductItemTitleLambda1,
     * lambda_2 uses ProductItemTitleLambda9 and lambda_10 uses ProductItemTitleLambda2. When
     * tracing a field, follow the block argument rather than the suffix.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -533597635,
        tracked = false,
        block = ProductItemTitleLambda1
    ) as Function2<Composer, Int, Unit>
    /**
     * This key is the same number ProductItemTitleLambda9 passes to traceEventStart, so a trace
     * event can be matched to this field; keep the two in step if either changes.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 23963674,
        tracked = false,
        block = ProductItemTitleLambda9
    ) as Function2<Composer, Int, Unit>
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1348311491,
        tracked = false,
        block = ProductItemTitleLambda10
    ) as Function2<Composer, Int, Unit>
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1230674722,
        tracked = false,
        block = ProductItemTitleLambda11
    ) as Function2<Composer, Int, Unit>
    internal val lambda_5: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 458187826,
        tracked = false,
        block = ProductItemTitleLambda12
    ) as Function3<BoxScope, Composer, Int, Unit>
    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 80532986,
        tracked = false,
        block = ProductItemTitleLambda13
    ) as Function2<Composer, Int, Unit>
    internal val lambda_7: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -906159619,
        tracked = false,
        block = ProductItemTitleLambda14
    ) as Function3<BoxScope, Composer, Int, Unit>
    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 916035381,
        tracked = false,
        block = ProductItemTitleLambda15
    ) as Function2<Composer, Int, Unit>
    internal val lambda_9: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -145057265,
        tracked = false,
        block = ProductItemTitleLambda16
    ) as Function3<BoxScope, Composer, Int, Unit>
    internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -522712105,
        tracked = false,
        block = ProductItemTitleLambda2
    ) as Function2<Composer, Int, Unit>
    internal val lambda_11: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 310317117,
        tracked = false,
        block = ProductItemTitleLambda3
    ) as Function3<BoxScope, Composer, Int, Unit>
    internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1838731259,
        tracked = false,
        block = ProductItemTitleLambda4
    ) as Function2<Composer, Int, Unit>
    internal val lambda_13: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1339291648,
        tracked = false,
        block = ProductItemTitleLambda5
    ) as Function3<BoxScope, Composer, Int, Unit>
    /**
     * Initialisation order causes no trouble here, because ProductItemTitleLambda6 reads lambda_13
     * only when invoked, and by then every field of this object has been set.
     */
    internal val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1778073800,
        tracked = false,
        block = ProductItemTitleLambda6
    ) as Function2<Composer, Int, Unit>
    internal val lambda_15: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 727434105,
        tracked = false,
        block = ProductItemTitleLambda7
    ) as Function3<BoxScope, Composer, Int, Unit>
    /**
     * lambda_16 wraps lambda_15 the same way, giving a second, collapsed preview of the title.
     */
    internal val lambda_16: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1371214145,
        tracked = false,
        block = ProductItemTitleLambda8
    ) as Function2<Composer, Int, Unit>
}
