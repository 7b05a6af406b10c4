/*
 * Draws one ProductItemTitle preview inside a box. It reads the extended theme colors from the
 * composition, remembers three no-op callbacks and renders an expanded title with a long
 * multi-line name, with the horizontal menu and modular sources shown. It is the block behind
 * lambda_13, which ProductItemTitleLambda6 passes to PreviewBox.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralbenor.shareduicompose.presentation.theme.ExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.localExtendedColors

internal object ProductItemTitleLambda5 : Function3<BoxScope, Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(previewBox: BoxScope, composer: Composer, i: Int) {
        // Skips only when bit 0 of i is clear, bit 4 is set and the composer allows skipping. For
        // i = 16, 16 and 17 gives 16, so it skips; i = 17 or i = 0 runs the body.
        if (i and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end sit under the same isTraceInProgress check so they stay paired,
            // and the key matches lambda_13's key.
            if (isTraceInProgress()) {
                traceEventStart(
                    1339291648,
                    i, -1,
                    "com.ralbenor.nstream.ui.mydevices.components.ComposableSingletons\$ProductItemTitleKt.lambda-13.<anonymous> (ProductItemTitle.kt:266)"
                )
            }
            sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
            // consume returns the current value of localExtendedColors in this composition; only
            // productCardHeaderSurface is used, as the title background.
            val extendedColors: ExtendedColors = composer.consume(localExtendedColors)
            sourceInformationMarkerEnd(composer)

            // The no-op callbacks are remembered so the same instances are reused on recomposition
            composer.startReplaceGroup(1120844204)
            // rememberedValue returns Composer.Empty on the first pass, so the lambda is created
            // and stored once; later passes get back the stored instance.
            var onHorizontalMenuClick = composer.rememberedValue()
            if (onHorizontalMenuClick === Composer.Empty) {
                onHorizontalMenuClick = {}
                composer.updateRememberedValue(onHorizontalMenuClick)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1120845580)
            var onHorizontalMenuClose = composer.rememberedValue()
            if (onHorizontalMenuClose === Composer.Empty) {
                onHorizontalMenuClose = {}
                composer.updateRememberedValue(onHorizontalMenuClose)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1120846924)
            var onClickFullScreen = composer.rememberedValue()
            if (onClickFullScreen === Composer.Empty) {
                onClickFullScreen = {}
                composer.updateRememberedValue(onClickFullScreen)
            }
            composer.endReplaceGroup()
            ProductItemTitle(
                backgroundColor = extendedColors.productCardHeaderSurface,
                number = "Product with a very long name that spans multiple lines of text",
                isExpanded = true,
                isDragged = false,
                isTablet = false,
                showHorizontalMenu = true,
                showModularSources = true,
                onHorizontalMenuClick = onHorizontalMenuClick as () -> Unit,
                onHorizontalMenuClose = onHorizontalMenuClose as () -> Unit,
                onClickFullScreen = onClickFullScreen as () -> Unit,
                composer = composer,
                changed = 920350128
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
