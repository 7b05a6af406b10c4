/*
 * Supplies the receiver-less content for lambda_2: unless the composer can skip, it calls
 * PreviewBox with lambda_1 as the box content, bracketed by trace events when tracing is on.
 */
package com.ralbenor.nowplaying.presentation.shared.components.favourite;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.ralbenor.shareduicompose.presentation.theme.PreviewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class FavouriteButtonLambda2 implements Function2<Composer, Integer, Unit> {

    public static final FavouriteButtonLambda2 INSTANCE = new FavouriteButtonLambda2();

    @Override
    public Unit invoke(Composer $composer, Integer $changed) {
        invoke($composer, $changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        // Masking with 3 keeps the two low flag bits, and skipping is possible only when they read
        // 2, so $changed 2 may skip while 0, 1 or 3 always run the body.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1450562930, $changed, -1, "com.ralbenor.nowplaying.presentation.shared.components.favourite.ComposableSingletons$FavouriteButtonKt.lambda-2.<anonymous> (FavouriteButton.kt:76)");
            }
            PreviewUtilsKt.PreviewBox(null, ComposableSingletons$FavouriteButtonKt.INSTANCE.getLambda_1$nowplaying_productionRelease(), $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
