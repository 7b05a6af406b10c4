/*
 * Supplies the receiver-less content for lambda_4, wrapping lambda_3, and thus the Favoured
 * button, in PreviewBox unless the composer can skip this group.
 */
package com.ralbenor.nowplaying.presentation.shared.components.favourite;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.ralbenor.shareduicompose.presentation.theme.PreviewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class FavouriteButtonLambda4 implements Function2<Composer, Integer, Unit> {

    public static final FavouriteButtonLambda4 INSTANCE = new FavouriteButtonLambda4();

    @Override
    public Unit invoke(Composer $composer, Integer $changed) {
        // The boxed override unboxes with intValue(), so a null Integer would throw
        // NullPointerException before any composing starts.
        invoke($composer, $changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1565483743, $changed, -1, "com.ralbenor.nowplaying.presentation.shared.components.favourite.ComposableSingletons$FavouriteButtonKt.lambda-4.<anonymous> (FavouriteButton.kt:93)");
            }
            // Reading lambda_3 through the object instance returns the same stored lambda on every
            // pass, so PreviewBox receives an unchanged content argument.
            PreviewUtilsKt.PreviewBox(null, ComposableSingletons$FavouriteButtonKt.INSTANCE.getLambda_3$nowplaying_productionRelease(), $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
