/*
 * Holds composable lambdas that render RoomCorrectionSignalVolume with fixed sample arguments,
 * each paired with a lambda that places it inside a Surface with default settings. Each value is
 * created once, when the object is first initialised, and every reader then shares that instance.
 * All callbacks are empty, so the rendered screen shows a static state and interaction changes
 * nothing.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

// Preview content for RoomCorrectionSignalVolume; the even lambdas wrap the odd ones in a Surface.
internal object `ComposableSingletons$RoomCorrectionSignalVolumeScreenKt` {
    /**
     * The first two lambdas take their bodies from separate lambda classes instead of inline
     * blocks, and each is passed its own integer key.
     */
    internal val lambda_1: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(-579182061, false, RoomCorrectionSignalVolumeLambda1()) as @Composable () -> Unit
    internal val lambda_2: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(-1042034184, false, RoomCorrectionSignalVolumeLambda2()) as @Composable () -> Unit
    internal val lambda_3: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(221740840, false) @Composable {
        val state = VolumeState(volumeControl = VolumeControl.Direct)

        // Fixed sample values: step 1 of 7, a selectedIndex of 0 (the only index below a
        // channelCount of 1) and a VolumeState with direct volume control, while all five
        // callbacks ignore their input.
        RoomCorrectionSignalVolume(currentStep = 1, totalSteps = 7, selectedIndex = 0, channelCount = 1, state = state, onVolumeEvent = {}, onIndexChange = {}, onAction1 = {}, onAction2 = {}, onAction3 = {})
    } as @Composable () -> Unit
    internal val lambda_4: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(-1760835293, false) @Composable {
        Surface(content = lambda_3)
    } as @Composable () -> Unit
    internal val lambda_5: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(1640870109, false) @Composable {
        val state = VolumeState(volumeControl = VolumeControl.Direct)

        // The arguments match lambda_3's exactly, so lambda_6 renders the same content as
        // lambda_4.
        RoomCorrectionSignalVolume(currentStep = 1, totalSteps = 7, selectedIndex = 0, channelCount = 1, state = state, onVolumeEvent = {}, onIndexChange = {}, onAction1 = {}, onAction2 = {}, onAction3 = {})
    } as @Composable () -> Unit
    internal val lambda_6: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(177356184, false) @Composable {
        Surface(content = lambda_5)
    } as @Composable () -> Unit
}
