/*
 * Keeps composable lambdas as fields of one object, so each is built once when the object loads
 * and then shared. Most come in pairs: a BoxScope lambda draws VolumeRoot with a fixed
 * VolumeState, and the next lambda passes it to PreviewBox as content. Several entries take their
 * value from helper functions instead.
 */
package com.ralbenor.shareduicompose.presentation.volume

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$VolumeRootKt` {
    internal val lambda_1: @Composable (() -> Unit) = volumeRootLambda1()

    internal val lambda_2: @Composable (BoxScope.() -> Unit) =
        { VolumeRoot(VolumeState(volumeControl = VolumeControl.Step), Modifier, {}, false) }

    /**
     * lambda_2 is declared above, so it is already set when this initializer reads it.
     */
    internal val lambda_3: @Composable (() -> Unit) =
        { PreviewBox(content = lambda_2) }

    /**
     * Uses the same state as lambda_2 but passes a fifth argument, true.
     */
    internal val lambda_4: @Composable (BoxScope.() -> Unit) =
        { VolumeRoot(VolumeState(volumeControl = VolumeControl.Step), Modifier, {}, false, true) }

    internal val lambda_5: @Composable (() -> Unit) =
        { PreviewBox(content = lambda_4) }

    internal val lambda_6: @Composable (BoxScope.() -> Unit) =
        volumeRootLambda6()

    internal val lambda_7: @Composable (() -> Unit) =
        volumeRootLambda7()

    internal val lambda_8: @Composable (BoxScope.() -> Unit) =
        volumeRootLambda8()

    internal val lambda_9: @Composable (() -> Unit) =
        volumeRootLambda9()

    internal val lambda_10: @Composable (BoxScope.() -> Unit) =
        volumeRootLambda10()

    internal val lambda_11: @Composable (() -> Unit) =
        volumeRootLambda11()

    /**
     * Uses VolumeControl.None and passes true as the fourth argument, unlike the Step entries.
     */
    internal val lambda_12: @Composable (BoxScope.() -> Unit) =
        { VolumeRoot(VolumeState(volumeControl = VolumeControl.None), Modifier, {}, true) }

    internal val lambda_13: @Composable (() -> Unit) =
        { PreviewBox(content = lambda_12) }
}
