/*
 * Draws the collapsed ProductItemTitle preview used as lambda_15's BoxScope content. It remembers
 * three no-op callbacks and renders a short product name on a fixed background color, not
 * expanded, with the horizontal menu and modular sources hidden. Unlike ProductItemTitleLambda5 it
 * reads no theme colors, so nothing here depends on localExtendedColors.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

internal object ProductItemTitleLambda7 : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(previewBox: BoxScope, composer: Composer, i: Int) {
        // Same skip rule as the other BoxScope blocks: i = 16 skips when the composer allows it,
        // and i = 17 always runs because 17 and 17 gives 17, not 16.
        if (i and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    727434105,
                    i,
                    -1,
                    "com.ralbenor.nstream.ui.mydevices.components.ComposableSingletons\$ProductItemTitleKt.lambda-15.<anonymous> (ProductItemTitle.kt:289)"
                )
            }
            // The no-op callbacks are remembered so the same instances are reused on recomposition
            composer.startReplaceGroup(-158997202)
            // Each callback lives in its own replace group with a distinct key, so the three
            // remembered slots stay apart. The first pass sees Composer.Empty and stores a new
            // no-op lambda.
            var onHorizontalMenuClick = composer.rememberedValue()
            if (onHorizontalMenuClick === Composer.Empty) {
                onHorizontalMenuClick = {}
                composer.updateRememberedValue(onHorizontalMenuClick)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-158995826)
            var onHorizontalMenuClose = composer.rememberedValue()
            if (onHorizontalMenuClose === Composer.Empty) {
                onHorizontalMenuClose = {}
                composer.updateRememberedValue(onHorizontalMenuClose)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-158994482)
            var onClickFullScreen = composer.rememberedValue()
            if (onClickFullScreen === Composer.Empty) {
                onClickFullScreen = {}
                composer.updateRememberedValue(onClickFullScreen)
            }
            composer.endReplaceGroup()
            // The casts from Any? to () -> Unit hold because each slot stores only its no-op
            // lambda.
            ProductItemTitle(
                backgroundColor = Color(0xFFF6A192),
                number = "Mu-so 2",
                isExpanded = false,
                isDragged = false,
                isTablet = false,
                showHorizontalMenu = false,
                showModularSources = false,
                onHorizontalMenuClick = onHorizontalMenuClick as () -> Unit,
                onHorizontalMenuClose = onHorizontalMenuClose as () -> Unit,
                onClickFullScreen = onClickFullScreen as () -> Unit,
                composer = composer,
                changed = 920350134
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
