/*
 * Holds six composable lambdas, each wrapping a singleton function object under a fixed key that
 * the same object also passes to traceEventStart. They pair up: lambda_2, lambda_4 and lambda_6
 * render PreviewBox around lambda_1, lambda_3 and lambda_5 respectively, whose BoxScope bodies
 * draw FavouriteButton as Unfavoured, Favoured and Preset.
 */
package com.ralbenor.nowplaying.presentation.shared.components.favourite

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * composableLambdaInstance returns a general composable lambda type, so each property is narrowed
 * with an unchecked cast to the Function2 or Function3 shape that its callers invoke.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$FavouriteButtonKt` {
    internal val lambda_1: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1732241238,
            false,
            FavouriteButtonLambda1.INSTANCE,
        ) as Function3<BoxScope, Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1450562930,
            false,
            FavouriteButtonLambda2.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1002001753,
            false,
            FavouriteButtonLambda3.INSTANCE,
        ) as Function3<BoxScope, Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1565483743,
            false,
            FavouriteButtonLambda4.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1179519011,
            false,
            FavouriteButtonLambda5.INSTANCE,
        ) as Function3<BoxScope, Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1831574619,
            false,
            FavouriteButtonLambda6.INSTANCE,
        ) as Function2<Composer, Int, Unit>
}
