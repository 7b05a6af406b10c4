/*
 * Holds six stored composable lambdas that preview CenteredActiveSliderTrack inside PreviewBox at
 * three slider positions. Each odd-numbered lambda builds a SliderState on the range -1..1 with 11
 * steps and draws the track in a BoxScope. The even-numbered lambda after it hands that one to
 * PreviewBox as content.
 */
package com.ralbenor.shareduicompose.presentation.components.sliders

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object `ComposableSingletons$CenteredActiveSliderTrackKt` {
  internal val lambda_1: @Composable BoxScope.() -> Unit = composableLambdaInstance(
      798498117, false, @Composable { _: BoxScope ->
    CenteredActiveSliderTrack(SliderState(value = 0.5f, valueRange = (-1f)..1f, steps = 11))

    Unit
  }) as @Composable BoxScope.() -> Unit
  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(
      -266468227, false, @Composable {
    PreviewBox(content = lambda_1)

    Unit
  }) as @Composable () -> Unit
  /**
   * Mirror of lambda_1: -0.5 lies three stops left of the midpoint 0.
   */
  internal val lambda_3: @Composable BoxScope.() -> Unit = composableLambdaInstance(
      370199425, false, @Composable { _: BoxScope ->
    CenteredActiveSliderTrack(SliderState(value = -0.5f, valueRange = (-1f)..1f, steps = 11))

    Unit
  }) as @Composable BoxScope.() -> Unit
  internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(
      -694766919, false, @Composable {
    PreviewBox(content = lambda_3)

    Unit
  }) as @Composable () -> Unit
  /**
   * Value 0 is the exact midpoint of -1..1.
   */
  internal val lambda_5: @Composable BoxScope.() -> Unit = composableLambdaInstance(
      550490484, false, @Composable { _: BoxScope ->
    CenteredActiveSliderTrack(SliderState(value = 0f, valueRange = (-1f)..1f, steps = 11))

    Unit
  }) as @Composable BoxScope.() -> Unit
  internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(
      1662653612, false, @Composable {
    PreviewBox(content = lambda_5)

    Unit
  }) as @Composable () -> Unit
}
