/*
 * Supplies fixed versions of RoomCorrectionIndicator at four third-argument values: 0.2, 0.5, 0.75
 * and 0.95. Each value appears in two forms: the bare indicator with 10 dp padding, and that same
 * lambda placed as the content of a Material 3 Surface, which adds the theme's surface background
 * and content color.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds the shared composable lambdas of the room correction indicator, each showing the
 * indicator at a fixed value, alone or inside a [Surface].
 */
object `ComposableSingletons$RoomCorrectionIndicatorKt` {

    /**
     * Passes false and 0.2f. lambda_3, lambda_5 and lambda_7 differ from this one only in that
     * last value.
     */
    internal val lambda_1 = composableLambdaInstance(-1605972356, false) @Composable { RoomCorrectionIndicator(Modifier.padding( 10.dp),false, 0.2f) } as @Composable () -> Unit

    /**
     * Reuses lambda_1 instead of repeating its call, so a change to padding or arguments there
     * also changes this Surface version.
     */
    internal val lambda_2 = composableLambdaInstance(963986999, false) @Composable { Surface(content = lambda_1) } as @Composable () -> Unit

    internal val lambda_3 = composableLambdaInstance(-1111284058, false) @Composable { RoomCorrectionIndicator(Modifier.padding( 10.dp),false, 0.5f) } as @Composable () -> Unit

    internal val lambda_4 = composableLambdaInstance(-1757367327, false) @Composable { Surface(content = lambda_3) } as @Composable () -> Unit

    internal val lambda_5 = composableLambdaInstance(1043827307, false) @Composable { RoomCorrectionIndicator(Modifier.padding( 10.dp),false, 0.75f) } as @Composable () -> Unit

    internal val lambda_6 = composableLambdaInstance(-681180634, false) @Composable { Surface(content = lambda_5) } as @Composable () -> Unit

    internal val lambda_7 = composableLambdaInstance(-1743319982, false) @Composable { RoomCorrectionIndicator(Modifier.padding( 10.dp),false, 0.95f) } as @Composable () -> Unit

    internal val lambda_8 = composableLambdaInstance(-297064841, false) @Composable { Surface(content = lambda_7) } as @Composable () -> Unit
}
