/*
 * Supplies the receiver-less content for lambda_6, rendering the Preset button by passing lambda_5
 * to PreviewBox, unless the masked flags equal 2 and the composer is skipping.
 */
package com.ralbenor.nowplaying.presentation.shared.components.favourite;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.ralbenor.shareduicompose.presentation.theme.PreviewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class FavouriteButtonLambda6 implements Function2<Composer, Integer, Unit> {

    public static final FavouriteButtonLambda6 INSTANCE = new FavouriteButtonLambda6();

    @Override
    public Unit invoke(Composer $composer, Integer $changed) {
        invoke($composer, $changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // -1831574619 matches the key lambda_6 is registered with, tying these trace
                // events to that lambda; the string is the info passed along with the event.
                ComposerKt.traceEventStart(-1831574619, $changed, -1, "com.ralbenor.nowplaying.presentation.shared.components.favourite.ComposableSingletons$FavouriteButtonKt.lambda-6.<anonymous> (FavouriteButton.kt:110)");
            }
            PreviewUtilsKt.PreviewBox(null, ComposableSingletons$FavouriteButtonKt.INSTANCE.getLambda_5$nowplaying_productionRelease(), $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Taken when the flags and the composer both allow skipping; no trace event is emitted
            // on this path.
            $composer.skipToGroupEnd();
        }
    }
}
