/*
 * Holds composable blocks, each built once as a field of this object; the blocks share no state
 * and can be invoked in any order. Two draw the network settings header above a divider, one a
 * placeholder bar, one a button item, and two a SettingsSlider at 25. One slider keeps its value
 * in remembered state; the other sits in PreviewBox with a fixed value.
 */
package com.ralbenor.settings.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsSettingsPageColumnKt {

    /**
     * Ignores the ColumnScope it receives and draws the header in its own Column: 90% opaque white
     * background, fixed 540 dp width and 4 dp padding on every side. The panel keeps that width
     * whatever the caller's column allows.
     */
    internal val lambda1: @Composable (ColumnScope) -> Unit =
        { _ ->

            Column(
                Modifier
                    .background(Color.White.copy(alpha = 0.9F))
                    .width(540.dp)
                    .padding(4.dp)
            ) {
                // The title comes from the settings_network string resource, so it follows the
                // device locale.
                SettingsPageHeader(navButton = NavButton.DONE, title = stringResource(R.string.settings_network))
                HorizontalDivider()
            }
        }

    /**
     * Declared as a BoxScope extension because align(Alignment.Center) is only available inside a
     * Box scope. The bar is 48 dp tall and 90% of the box's width.
     */
    internal val lambda2: @Composable BoxScope.() -> Unit =
        {
            Surface(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth(0.9f)
                    .align(Alignment.Center),
                color = Color.DarkGray,
            ) {
                // Inside the 48 dp surface, 12 dp of padding above and below leaves 24 dp for the
                // line of text.
                Text(
                    text = "Button here", color = Color.White, modifier = Modifier.padding(vertical = 12.dp)
                )
            }
        }

    /**
     * Shows the same header and divider as lambda1 without background, width or padding, so the
     * surrounding layout decides its size.
     */
    internal val lambda3: @Composable () -> Unit =
        {

            Column {
                SettingsPageHeader(navButton = NavButton.DONE, title = stringResource(R.string.settings_network))
                HorizontalDivider()
            }
        }

    /**
     * Ignores the LazyItemScope it receives; the click handler does nothing, so the button only
     * shows default Material colours.
     */
    internal val lambda4: @Composable (LazyItemScope) -> Unit =
        { _ ->
            Button(
                onClick = {  },
                colors = ButtonDefaults.buttonColors()
            ) {
                Text(text = "Button Item")
            }
        }

    /**
     * remember keeps xState across recompositions; without it each recomposition would create
     * fresh state at 25 and drop the slider's last move. onValueChange writes the new value back,
     * and the changed state triggers a recomposition that passes the updated value.
     */
    internal val lambda5: @Composable (BoxScope) -> Unit =
        { _ ->

            val x = 25

            var xState by remember { mutableIntStateOf(x) }

            SettingsSlider(
                modifier = Modifier.fillMaxWidth(),
                value = xState,
                onValueChange = { xState = it }
            )
        }

    /**
     * Passes a constant 25 and a callback that discards updates, so the slider receives 25 on
     * every recomposition.
     */
    internal val lambda6: @Composable () -> Unit =
        {
            PreviewBox {
                SettingsSlider(
                    modifier = Modifier.fillMaxWidth(),
                    value = 25,
                    onValueChange = { }
                )
            }
        }
}
