/*
 * Builds slider examples in pairs: a BoxScope block that configures SettingsSlider, and a wrapper
 * that runs that block inside PreviewBox. Interactive variants keep the value in remembered int
 * state, which onValueChange updates so the next recomposition passes the new value. The disabled
 * variant passes a fixed 25.
 */
package com.ralbenor.settings.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsSettingsSliderKt {

    internal val lambda1: @Composable (BoxScope) -> Unit =
        { _ ->

            val x = 25

            var xState by remember { mutableIntStateOf(x) }

            SettingsSlider(
                value = xState,
                onValueChange = { xState = it }
            )
        }

    internal val lambda2: @Composable () -> Unit =
        {
            PreviewBox {
                // The PreviewBox content receiver is passed on as the BoxScope that lambda1 takes
                // and ignores.
                lambda1.invoke(this)
            }
        }

    /**
     * Disabled slider at a constant 25; its callback discards any change.
     */
    internal val lambda3: @Composable (BoxScope) -> Unit =
        { _ ->

            SettingsSlider(
                value = 25,
                onValueChange = { },
                enabled = false
            )
        }

    internal val lambda4: @Composable () -> Unit =
        {
            PreviewBox {
                lambda3.invoke(this)
            }
        }

    /**
     * Same remembered state as lambda1, with showTickMarks turned off.
     */
    internal val lambda5: @Composable (BoxScope) -> Unit =
        { _ ->

            val x = 25

            var xState by remember { mutableIntStateOf(x) }

            SettingsSlider(
                value = xState,
                onValueChange = { xState = it },
                showTickMarks = false
            )
        }

    internal val lambda6: @Composable () -> Unit =
        {
            PreviewBox {
                lambda5.invoke(this)
            }
        }

    /**
     * -5 sits 5 steps above -10 in the 20-step span of -10..10, so the thumb starts a quarter of
     * the way along.
     */
    internal val lambda7: @Composable (BoxScope) -> Unit =
        { _ ->

            val x = -5

            var xState by remember { mutableIntStateOf(x) }

            // Range centred on zero, with the zero position marked
            SettingsSlider(
                value = xState,
                range = -10..10,
                onValueChange = { xState = it },
                showZeroTickMark = true
            )
        }

    internal val lambda8: @Composable () -> Unit =
        {
            PreviewBox {
                lambda7.invoke(this)
            }
        }
}
