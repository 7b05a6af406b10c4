/*
 * Holds eight stored composable lambdas that preview ThemedSlider inside PreviewBox in four
 * setups: interactive default, disabled, thumb hidden, and centered active track on -1..1.
 * Odd-numbered lambdas draw the slider in a BoxScope, and each even-numbered one wraps the lambda
 * before it in PreviewBox. Interactive setups keep the value in a remembered mutableFloatStateOf
 * and write each onValueChange result back, so a drag recomposes the slider at the new position.
 */
package com.ralbenor.shareduicompose.presentation.components.sliders

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object `ComposableSingletons$ThemedSliderKt` {
  internal val lambda_1: @Composable BoxScope.() -> Unit = composableLambdaInstance(
      -910371813, false, @Composable { _: BoxScope ->
    var value by remember { mutableFloatStateOf(0.25f) }

    ThemedSlider(value = value, onValueChange = {
      value = it
    })

    Unit
  }) as @Composable BoxScope.() -> Unit
  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(
      -713043997, false, @Composable {
    PreviewBox(content = lambda_1)

    Unit
  }) as @Composable () -> Unit
  internal val lambda_3: @Composable BoxScope.() -> Unit = composableLambdaInstance(
      -1154164737, false, @Composable { _: BoxScope ->
    ThemedSlider(value = 0.25f, onValueChange = {
    }, enabled = false)

    Unit
  }) as @Composable BoxScope.() -> Unit
  internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(
      -750548025, false, @Composable {
    PreviewBox(content = lambda_3)

    Unit
  }) as @Composable () -> Unit
  internal val lambda_5: @Composable BoxScope.() -> Unit = composableLambdaInstance(
      1558951100, false, @Composable { _: BoxScope ->
    var value by remember { mutableFloatStateOf(0.25f) }

    ThemedSlider(value = value, onValueChange = {
      value = it
    }, showThumb = false)

    Unit
  }) as @Composable BoxScope.() -> Unit
  internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(
      -1474903564, false, @Composable {
    PreviewBox(content = lambda_5)

    Unit
  }) as @Composable () -> Unit
  internal val lambda_7: @Composable BoxScope.() -> Unit = composableLambdaInstance(
      -1942575161, false, @Composable { _: BoxScope ->
    var value by remember { mutableFloatStateOf(-0.5f) }

    ThemedSlider(value = value, onValueChange = {
      value = it
    }, valueRange = -1f..1f, centerActiveTrack = true)

    Unit
  }) as @Composable BoxScope.() -> Unit
  internal val lambda_8: @Composable () -> Unit = composableLambdaInstance(
      -1538958449, false, @Composable {
    PreviewBox(content = lambda_7)

    Unit
  }) as @Composable () -> Unit
}
