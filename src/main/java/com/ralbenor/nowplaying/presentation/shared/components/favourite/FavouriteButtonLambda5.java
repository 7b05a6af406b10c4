/*
 * Draws FavouriteButton in the Preset state as the BoxScope content for lambda_5, which lambda_6
 * passes to PreviewBox. Its int invoke runs unless the masked change flags and the composer both
 * allow skipping. When it runs, it remembers an event handler under its own replace group and
 * renders the button with an empty Modifier.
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

final class FavouriteButtonLambda5 implements Function3<BoxScope, Composer, Integer, Unit> {

    public static final FavouriteButtonLambda5 INSTANCE = new FavouriteButtonLambda5();

    @Override
    public Unit invoke(BoxScope $this$PreviewBox, Composer $composer, Integer $changed) {
        invoke($this$PreviewBox, $composer, $changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(BoxScope $this$PreviewBox, Composer $composer, int $changed) {
        // 17 selects bit 0 and bit 4; a masked value of 16 means only bit 4 is set, and that is
        // the one case where the composer's skipping flag is consulted.
        if ((($changed & 17) != 16) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1179519011, $changed, -1, "com.ralbenor.nowplaying.presentation.shared.components.favourite.ComposableSingletons$FavouriteButtonKt.lambda-5.<anonymous> (FavouriteButton.kt:111)");
            }
            // Remembered no-op event handler for the preview
            $composer.startReplaceGroup(-2059377346);
            Object onEvent = $composer.rememberedValue();
            if (onEvent == Composer.Companion.getEmpty()) {
                // The handler reads NO_OP, discards the value and returns Unit, so any
                // NowPlayingEvent the button emits has no effect.
                onEvent = (Function1<NowPlayingEvent, Unit>) it -> {
                    LanguageKt.getNO_OP();
                    return Unit.INSTANCE;
                };
                $composer.updateRememberedValue(onEvent);
            }
            Function1<NowPlayingEvent, Unit> function = (Function1<NowPlayingEvent, Unit>) onEvent;
            $composer.endReplaceGroup();
            FavouriteButtonKt.FavouriteButton(FavouriteState.Preset, Modifier.Companion, function, $composer, 438);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
