/*
 * Builds two composable lambdas once, on first use of the object. Each wraps another lambda value
 * and is cast to a no-argument composable function.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the shared composable lambdas of the current calibration summary screen.
 */
object `ComposableSingletons$RoomCorrectionCurrentCalibrationSummaryScreenKt` {

    /**
     * Both lambdas pass false as the library's tracked flag.
     */
    internal val lambda_1 = composableLambdaInstance(
        546825200, false, ComposableSingletonsRoomCorrectionCurrentCalibrationSummaryScreen1
    ) as @Composable () -> Unit

    internal val lambda_2 = composableLambdaInstance(
        -900713195, false, ComposableSingletonsRoomCorrectionCurrentCalibrationSummaryScreen2
    ) as @Composable () -> Unit
}
