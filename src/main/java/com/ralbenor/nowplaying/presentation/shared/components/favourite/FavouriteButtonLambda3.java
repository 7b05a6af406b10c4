/*
 * Draws FavouriteButton in the Favoured state as the BoxScope content that lambda_4 hands to
 * PreviewBox through lambda_3; the BoxScope receiver itself is not used. It mirrors the Unfavoured
 * and Preset variants and differs from them only in the state passed, its group key and its trace
 * key, which equals the key lambda_3 is registered with.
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

final class FavouriteButtonLambda3 implements Function3<BoxScope, Composer, Integer, Unit> {

    public static final FavouriteButtonLambda3 INSTANCE = new FavouriteButtonLambda3();

    @Override
    public Unit invoke(BoxScope $this$PreviewBox, Composer $composer, Integer $changed) {
        invoke($this$PreviewBox, $composer, $changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(BoxScope $this$PreviewBox, Composer $composer, int $changed) {
        if ((($changed & 17) != 16) || !$composer.getSkipping()) {
            // traceEventStart and traceEventEnd are each guarded by isTraceInProgress, so a trace
            // section opened here is closed later in the same pass.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1002001753, $changed, -1, "com.ralbenor.nowplaying.presentation.shared.components.favourite.ComposableSingletons$FavouriteButtonKt.lambda-3.<anonymous> (FavouriteButton.kt:94)");
            }
            // Remembered no-op event handler for the preview
            $composer.startReplaceGroup(-779526436);
            Object onEvent = $composer.rememberedValue();
            if (onEvent == Composer.Companion.getEmpty()) {
                onEvent = (Function1<NowPlayingEvent, Unit>) it -> {
                    LanguageKt.getNO_OP();
                    return Unit.INSTANCE;
                };
                $composer.updateRememberedValue(onEvent);
            }
            Function1<NowPlayingEvent, Unit> function = (Function1<NowPlayingEvent, Unit>) onEvent;
            // The replace group opened above must be closed here, before FavouriteButton starts
            // its own groups, or the group structure would be unbalanced.
            $composer.endReplaceGroup();
            FavouriteButtonKt.FavouriteButton(FavouriteState.Favoured, Modifier.Companion, function, $composer, 438);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The skip path leaves the previously composed content of this group in place.
            $composer.skipToGroupEnd();
        }
    }
}
