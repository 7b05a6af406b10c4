/*
 * Draws FavouriteButton in the Unfavoured state as the BoxScope content that lambda_2 hands to
 * PreviewBox through lambda_1. A boxed invoke unboxes the change flags and delegates to the int
 * overload. That overload either skips to the end of its group or runs the body: optional trace
 * start, a remembered event handler, the button call, then the matching trace end.
 */
package com.ralbenor.nowplaying.presentation.shared.components.favourite;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.common.ralbenor.extensions.LanguageKt;
import com.prirador.domain.entities.nowplaying.FavouriteState;
import com.ralbenor.nowplaying.presentation.NowPlayingEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

final class FavouriteButtonLambda1 implements Function3<BoxScope, Composer, Integer, Unit> {

    public static final FavouriteButtonLambda1 INSTANCE = new FavouriteButtonLambda1();

    @Override
    public Unit invoke(BoxScope $this$PreviewBox, Composer $composer, Integer $changed) {
        invoke($this$PreviewBox, $composer, $changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(BoxScope $this$PreviewBox, Composer $composer, int $changed) {
        // Skips only when the bits masked by 17 equal 16 and the composer allows skipping; for
        // example $changed 16 gives 16 and may skip, while 17 gives 17 and forces the body to run.
        if ((($changed & 17) != 16) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1732241238, $changed, -1, "com.ralbenor.nowplaying.presentation.shared.components.favourite.ComposableSingletons$FavouriteButtonKt.lambda-1.<anonymous> (FavouriteButton.kt:77)");
            }
            // Remembered no-op event handler for the preview
            $composer.startReplaceGroup(500324282);
            Object onEvent = $composer.rememberedValue();
            // Composer.Empty marks the first composition of this group, so the handler is built
            // and stored once; later passes reuse the same instance instead of handing
            // FavouriteButton a new one.
            if (onEvent == Composer.Companion.getEmpty()) {
                onEvent = (Function1<NowPlayingEvent, Unit>) it -> {
                    LanguageKt.getNO_OP();
                    return Unit.INSTANCE;
                };
                $composer.updateRememberedValue(onEvent);
            }
            Function1<NowPlayingEvent, Unit> function = (Function1<NowPlayingEvent, Unit>) onEvent;
            $composer.endReplaceGroup();
            FavouriteButtonKt.FavouriteButton(FavouriteState.Unfavoured, Modifier.Companion, function, $composer, 438);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
