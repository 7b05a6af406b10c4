/*
 * Holds four cached composable lambdas that render the headphone settings screen in two fixed
 * states inside a preview container. The outer lambdas, lambda_2 and lambda_4, each call
 * PreviewBox with a page-background modifier and pass lambda_1 or lambda_3 as the box content.
 * Those inner lambdas build a HeadphoneSettingsState and no-op callbacks, then call
 * HeadphonesSettingsScreen. All four lambdas are created once as static fields and reached through
 * getters on the shared INSTANCE. Every body runs the same steps: a skip check, optional tracing,
 * then rendering.
 */
package com.ralbenor.settings.headphones;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.prirador.domain.entities.focal.VoiceAssistantType;
import com.ralbenor.shareduicompose.presentation.modifiers.PageBackgroundKt;
import com.ralbenor.shareduicompose.presentation.theme.PreviewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ComposableSingletons$HeadphonesSettingsScreenKt {
    /**
     * Single shared instance; invokeLambda2 and invokeLambda4 go through it to fetch the inner
     * content lambdas.
     */
    public static final ComposableSingletons$HeadphonesSettingsScreenKt INSTANCE = new ComposableSingletons$HeadphonesSettingsScreenKt();

    // Preview wrapper around the default-state screen content
    private static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(2140880380, false, new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return ComposableSingletons$HeadphonesSettingsScreenKt.invokeLambda2((Composer) composer, ((Integer) changed).intValue());
        }
    });

    // Preview wrapper around the side-tone screen content
    private static Function2<Composer, Integer, Unit> lambda_4 = (Function2) ComposableLambdaKt.composableLambdaInstance(1253961805, false, new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return ComposableSingletons$HeadphonesSettingsScreenKt.invokeLambda4((Composer) composer, ((Integer) changed).intValue());
        }
    });

    /**
     * Renders the default-state preview unless recomposition can be skipped. With $changed = 2 and
     * a skipping composer, 2 & 3 equals 2, so the body is bypassed through skipToGroupEnd. With
     * $changed = 0 the test fails and the preview is drawn.
     */
    private static Unit invokeLambda2(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2140880380, $changed, -1, "com.ralbenor.settings.headphones.ComposableSingletons$HeadphonesSettingsScreenKt.lambda-2.<anonymous> (HeadphonesSettingsScreen.kt:101)");
            }
            // The content lambda is read through the getter at call time. So it does not matter
            // that lambda_1 is declared after this field and assigned later during static
            // initialization.
            PreviewUtilsKt.PreviewBox(PageBackgroundKt.pageBackground(Modifier.Companion), ComposableSingletons$HeadphonesSettingsScreenKt.INSTANCE.getLambda_1$settings_productionRelease(), $composer, 48, 0);
            // The trace section is closed only when tracing is in progress, which keeps start and
            // end calls paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * The getters return the static fields directly, so every caller receives the same lambda
     * instance.
     */
    public final Function2<Composer, Integer, Unit> getLambda_2$settings_productionRelease() {
        return lambda_2;
    }

    // Screen content with the default state, no longer loading
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_1 = (Function3) ComposableLambdaKt.composableLambdaInstance(-5038540, false, new Function3() {
        @Override
        public final Object invoke(Object scope, Object composer, Object changed) {
            return ComposableSingletons$HeadphonesSettingsScreenKt.invokeLambda1((BoxScope) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    });

    /**
     * Builds a not-loading state with every flag false and VoiceAssistantType.UNKNOWN. It then
     * remembers four no-op callbacks and passes them, with the state, to HeadphonesSettingsScreen.
     */
    private static Unit invokeLambda1(BoxScope PreviewBox, Composer $composer, int $changed) {
        // Throws if the BoxScope receiver is null, before any composition work is done.
        Intrinsics.checkNotNullParameter(PreviewBox, "$this$PreviewBox");
        // Mask 17 tests bits 0 and 4. $changed = 16 gives 16, which allows a skip when the
        // composer is skipping, while $changed = 17 gives 17 and forces the body to run.
        if (($changed & 17) != 16 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-5038540, $changed, -1, "com.ralbenor.settings.headphones.ComposableSingletons$HeadphonesSettingsScreenKt.lambda-1.<anonymous> (HeadphonesSettingsScreen.kt:102)");
            }
            // Arguments follow the constructor order, so the last false sets isLoading and
            // overrides its default of true.
            HeadphoneSettingsState state = new HeadphoneSettingsState(false, false, false, false, VoiceAssistantType.UNKNOWN, false, false);
            // Each replace group gives one remembered callback its own slot. The start and end
            // calls must stay paired and in this order so that later recompositions read back the
            // same slots.
            $composer.startReplaceGroup(273998600);
            Object onTextChange = $composer.rememberedValue();
            // Empty means nothing has been stored yet, as on first composition. The lambda is
            // created then and reused afterwards, so the screen receives the same callback
            // instance on each recomposition.
            if (onTextChange == Composer.Companion.getEmpty()) {
                onTextChange = (Function1<String, Unit>) it -> Unit.INSTANCE;
                $composer.updateRememberedValue(onTextChange);
            }
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(274000017);
            Object onPairChange = $composer.rememberedValue();
            if (onPairChange == Composer.Companion.getEmpty()) {
                // Ignores both strings, so nothing changes when the screen reports a pair.
                onPairChange = (Function2<String, String, Unit>) (first, second) -> Unit.INSTANCE;
                $composer.updateRememberedValue(onPairChange);
            }
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(274001672);
            Object onAutoStandbyChange = $composer.rememberedValue();
            if (onAutoStandbyChange == Composer.Companion.getEmpty()) {
                onAutoStandbyChange = (Function1<Boolean, Unit>) enabled -> Unit.INSTANCE;
                $composer.updateRememberedValue(onAutoStandbyChange);
            }
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(274002952);
            Object onSideToneChange = $composer.rememberedValue();
            if (onSideToneChange == Composer.Companion.getEmpty()) {
                onSideToneChange = (Function1<Boolean, Unit>) enabled -> Unit.INSTANCE;
                $composer.updateRememberedValue(onSideToneChange);
            }
            $composer.endReplaceGroup();
            // The callbacks passed here are the remembered instances rather than fresh lambdas, so
            // their identity stays stable across recompositions.
            HeadphonesSettingsScreenKt.HeadphonesSettingsScreen(state, (Function1) onTextChange, (Function2) onPairChange, (Function1) onAutoStandbyChange, (Function1) onSideToneChange, $composer, 28080);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // Skipping leaves the previously composed content of this group in place.
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_1$settings_productionRelease() {
        return lambda_1;
    }

    // Screen content with side tone shown, no longer loading
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_3 = (Function3) ComposableLambdaKt.composableLambdaInstance(850345093, false, new Function3() {
        @Override
        public final Object invoke(Object scope, Object composer, Object changed) {
            return ComposableSingletons$HeadphonesSettingsScreenKt.invokeLambda3((BoxScope) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    });

    /**
     * Runs the same steps as invokeLambda1 and differs only in its state. Here the second
     * constructor argument, showSideTone, is true, while sideTone itself stays false.
     */
    private static Unit invokeLambda3(BoxScope PreviewBox, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(PreviewBox, "$this$PreviewBox");
        if (($changed & 17) != 16 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(850345093, $changed, -1, "com.ralbenor.settings.headphones.ComposableSingletons$HeadphonesSettingsScreenKt.lambda-3.<anonymous> (HeadphonesSettingsScreen.kt:120)");
            }
            HeadphoneSettingsState state = new HeadphoneSettingsState(false, true, false, false, VoiceAssistantType.UNKNOWN, false, false);
            $composer.startReplaceGroup(-1005843894);
            Object onTextChange = $composer.rememberedValue();
            if (onTextChange == Composer.Companion.getEmpty()) {
                onTextChange = (Function1<String, Unit>) it -> Unit.INSTANCE;
                $composer.updateRememberedValue(onTextChange);
            }
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-1005842477);
            Object onPairChange = $composer.rememberedValue();
            if (onPairChange == Composer.Companion.getEmpty()) {
                onPairChange = (Function2<String, String, Unit>) (first, second) -> Unit.INSTANCE;
                $composer.updateRememberedValue(onPairChange);
            }
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-1005840822);
            Object onAutoStandbyChange = $composer.rememberedValue();
            if (onAutoStandbyChange == Composer.Companion.getEmpty()) {
                onAutoStandbyChange = (Function1<Boolean, Unit>) enabled -> Unit.INSTANCE;
                $composer.updateRememberedValue(onAutoStandbyChange);
            }
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-1005839542);
            Object onSideToneChange = $composer.rememberedValue();
            if (onSideToneChange == Composer.Companion.getEmpty()) {
                onSideToneChange = (Function1<Boolean, Unit>) enabled -> Unit.INSTANCE;
                $composer.updateRememberedValue(onSideToneChange);
            }
            $composer.endReplaceGroup();
            HeadphonesSettingsScreenKt.HeadphonesSettingsScreen(state, (Function1) onTextChange, (Function2) onPairChange, (Function1) onAutoStandbyChange, (Function1) onSideToneChange, $composer, 28080);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_3$settings_productionRelease() {
        return lambda_3;
    }

    /**
     * Uses the same skip test as invokeLambda2, but passes lambda_3, the side-tone state, as the
     * PreviewBox content.
     */
    private static Unit invokeLambda4(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1253961805, $changed, -1, "com.ralbenor.settings.headphones.ComposableSingletons$HeadphonesSettingsScreenKt.lambda-4.<anonymous> (HeadphonesSettingsScreen.kt:119)");
            }
            PreviewUtilsKt.PreviewBox(PageBackgroundKt.pageBackground(Modifier.Companion), ComposableSingletons$HeadphonesSettingsScreenKt.INSTANCE.getLambda_3$settings_productionRelease(), $composer, 48, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    public final Function2<Composer, Integer, Unit> getLambda_4$settings_productionRelease() {
        return lambda_4;
    }
}
