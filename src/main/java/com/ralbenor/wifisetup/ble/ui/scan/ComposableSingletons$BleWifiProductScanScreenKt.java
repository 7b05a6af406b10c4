/*
 * Holds seven composable lambdas, each created once when the class loads and handed out through
 * getters, so every caller reuses the same instance. The first renders the loading content with a
 * localized scanning string. The other six form three preview pairs: lambdas 3, 5 and 7 wrap
 * lambdas 2, 4 and 6 in PreviewBox. Each inner lambda renders BleWifiProductScanScreen with a
 * fixed state: flag true with one sample product, flag true with an empty list, or flag false with
 * an empty list. Every body runs in the same order: skip check, optional trace start, content,
 * optional trace end.
 */
package com.ralbenor.wifisetup.ble.ui.scan;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.prirador.domain.entities.ProductType;
import com.ralbenor.shareduicompose.presentation.theme.PreviewUtilsKt;
import com.ralbenor.wifisetup.R;
import com.ralbenor.wifisetup.ble.ui.components.BleWifiLoadingContentKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$BleWifiProductScanScreenKt {
    /**
     * The single shared instance; the preview wrappers call its getters to fetch their inner
     * content lambdas.
     */
    public static final ComposableSingletons$BleWifiProductScanScreenKt INSTANCE = new ComposableSingletons$BleWifiProductScanScreenKt();

    // Loading content shown while scanning
    private static Function2<Composer, Integer, Unit> lambda1 = (Function2) ComposableLambdaKt.composableLambdaInstance(1590413226, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            // Bridges the boxed generic signature by unboxing the change flags and forwarding to
            // the primitive overload; a null Integer would throw here on intValue.
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer $composer, int $changed) {
            // Skips the body only when the low two bits of $changed equal 2 and the composer
            // allows skipping; for example, $changed 2 gives 2 & 3 = 2 and may skip, while 0 gives
            // 0 and always runs the body.
            if (!(($changed & 3) != 2 || !$composer.getSkipping())) {
                $composer.skipToGroupEnd();
                return;
            }
            // Tracing runs only while a trace is active, and each start is closed by the matching
            // traceEventEnd below; the early skip return above must stay before the start so no
            // unpaired event is opened.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1590413226, $changed, -1, "com.ralbenor.wifisetup.ble.ui.scan.ComposableSingletons$BleWifiProductScanScreenKt.lambda-1.<anonymous> (BleWifiProductScanScreen.kt:81)");
            }
            // Resolves the scanning text through stringResource with the current composer, so it
            // follows the active locale; the first argument is left null.
            BleWifiLoadingContentKt.BleWifiLoadingContent(null, StringResources_androidKt.stringResource(R.string.ui_str_ble_wifi_scanning_text, $composer, 0), $composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Content for a PreviewBox, so it takes the box scope as receiver in addition to the composer
     * and change flags.
     */
    private static Function3<BoxScope, Composer, Integer, Unit> lambda2 = (Function3) ComposableLambdaKt.composableLambdaInstance(1212541182, false, new Function3<BoxScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(BoxScope boxScope, Composer composer, Integer num) {
            invoke(boxScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(BoxScope $this$PreviewBox, Composer $composer, int $changed) {
            // With the receiver parameter the mask becomes 17: the body skips when $changed & 17
            // equals 16 and skipping is allowed; for example, 48 & 17 = 16 may skip, while 17 & 17
            // = 17 runs.
            if (!(($changed & 17) != 16 || !$composer.getSkipping())) {
                $composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1212541182, $changed, -1, "com.ralbenor.wifisetup.ble.ui.scan.ComposableSingletons$BleWifiProductScanScreenKt.lambda-2.<anonymous> (BleWifiProductScanScreen.kt:116)");
            }
            // A one-item sample list with timestamp 0 and isStale false, so the screen is drawn
            // with a non-empty product list.
            List<ProductBeaconData> products = CollectionsKt.listOf(new ProductBeaconData("123456", "My Device", ProductType.UNITI_CI, 0L, false));
            BleWifiProductScanUiState uiState = new BleWifiProductScanUiState(true, products);
            // The replace group, with its own key, scopes the remembered slot so the lookup below
            // reads the same slot on every recomposition.
            $composer.startReplaceGroup(939802823);
            Object onProductSelected = $composer.rememberedValue();
            // On first composition the slot holds the Empty sentinel, so a no-op callback is
            // created and stored; later passes reuse that instance, which keeps the argument
            // identical across recompositions.
            if (onProductSelected == Composer.Companion.getEmpty()) {
                onProductSelected = (Function1<String, Unit>) it -> Unit.INSTANCE;
                $composer.updateRememberedValue(onProductSelected);
            }
            $composer.endReplaceGroup();
            // The UI state is rebuilt each time this body runs, while the callback comes from the
            // remembered slot.
            BleWifiProductScanScreenKt.BleWifiProductScanScreen(uiState, (Function1) onProductSelected, $composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * A Function2 with no receiver, so its skip check uses mask 3 as in lambda1.
     */
    private static Function2<Composer, Integer, Unit> lambda3 = (Function2) ComposableLambdaKt.composableLambdaInstance(1856321222, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer $composer, int $changed) {
            if (!(($changed & 3) != 2 || !$composer.getSkipping())) {
                $composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1856321222, $changed, -1, "com.ralbenor.wifisetup.ble.ui.scan.ComposableSingletons$BleWifiProductScanScreenKt.lambda-3.<anonymous> (BleWifiProductScanScreen.kt:115)");
            }
            // Fetches the inner content through the singleton getter rather than the field, then
            // hosts it in PreviewBox; lambda2 draws the screen itself.
            PreviewUtilsKt.PreviewBox(null, ComposableSingletons$BleWifiProductScanScreenKt.INSTANCE.getLambda_2$wifisetup_productionRelease(), $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function3<BoxScope, Composer, Integer, Unit> lambda4 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1327447264, false, new Function3<BoxScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(BoxScope boxScope, Composer composer, Integer num) {
            invoke(boxScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(BoxScope $this$PreviewBox, Composer $composer, int $changed) {
            // Same receiver-aware skip rule as lambda2: it skips only when $changed & 17 equals 16
            // while the composer is skipping.
            if (!(($changed & 17) != 16 || !$composer.getSkipping())) {
                $composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1327447264, $changed, -1, "com.ralbenor.wifisetup.ble.ui.scan.ComposableSingletons$BleWifiProductScanScreenKt.lambda-4.<anonymous> (BleWifiProductScanScreen.kt:142)");
            }
            // Same flag as lambda2 but with no products, to show how the screen renders an empty
            // list.
            List<ProductBeaconData> products = CollectionsKt.emptyList();
            BleWifiProductScanUiState uiState = new BleWifiProductScanUiState(true, products);
            $composer.startReplaceGroup(-340046679);
            Object onProductSelected = $composer.rememberedValue();
            if (onProductSelected == Composer.Companion.getEmpty()) {
                onProductSelected = (Function1<String, Unit>) it -> Unit.INSTANCE;
                $composer.updateRememberedValue(onProductSelected);
            }
            $composer.endReplaceGroup();
            // Passes the remembered no-op callback, so selecting a product in this preview has no
            // effect.
            BleWifiProductScanScreenKt.BleWifiProductScanScreen(uiState, (Function1) onProductSelected, $composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function2<Composer, Integer, Unit> lambda5 = (Function2) ComposableLambdaKt.composableLambdaInstance(902329944, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer $composer, int $changed) {
            if (!(($changed & 3) != 2 || !$composer.getSkipping())) {
                $composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(902329944, $changed, -1, "com.ralbenor.wifisetup.ble.ui.scan.ComposableSingletons$BleWifiProductScanScreenKt.lambda-5.<anonymous> (BleWifiProductScanScreen.kt:141)");
            }
            // Wraps lambda4 in PreviewBox the same way lambda3 wraps lambda2.
            PreviewUtilsKt.PreviewBox(null, ComposableSingletons$BleWifiProductScanScreenKt.INSTANCE.getLambda_4$wifisetup_productionRelease(), $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * The third inner preview body, using the same remember and skip pattern as lambdas 2 and 4.
     */
    private static Function3<BoxScope, Composer, Integer, Unit> lambda6 = (Function3) ComposableLambdaKt.composableLambdaInstance(1751732033, false, new Function3<BoxScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(BoxScope boxScope, Composer composer, Integer num) {
            invoke(boxScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(BoxScope $this$PreviewBox, Composer $composer, int $changed) {
            if (!(($changed & 17) != 16 || !$composer.getSkipping())) {
                $composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1751732033, $changed, -1, "com.ralbenor.wifisetup.ble.ui.scan.ComposableSingletons$BleWifiProductScanScreenKt.lambda-6.<anonymous> (BleWifiProductScanScreen.kt:158)");
            }
            List<ProductBeaconData> products = CollectionsKt.emptyList();
            // Flag false with an empty list, the only preview state here with the flag off.
            BleWifiProductScanUiState uiState = new BleWifiProductScanUiState(false, products);
            $composer.startReplaceGroup(-1619894197);
            Object onProductSelected = $composer.rememberedValue();
            if (onProductSelected == Composer.Companion.getEmpty()) {
                onProductSelected = (Function1<String, Unit>) it -> Unit.INSTANCE;
                $composer.updateRememberedValue(onProductSelected);
            }
            $composer.endReplaceGroup();
            BleWifiProductScanScreenKt.BleWifiProductScanScreen(uiState, (Function1) onProductSelected, $composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function2<Composer, Integer, Unit> lambda7 = (Function2) ComposableLambdaKt.composableLambdaInstance(1378948217, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer $composer, int $changed) {
            if (!(($changed & 3) != 2 || !$composer.getSkipping())) {
                $composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1378948217, $changed, -1, "com.ralbenor.wifisetup.ble.ui.scan.ComposableSingletons$BleWifiProductScanScreenKt.lambda-7.<anonymous> (BleWifiProductScanScreen.kt:157)");
            }
            // Wraps lambda6 in PreviewBox, completing the third preview pair.
            PreviewUtilsKt.PreviewBox(null, ComposableSingletons$BleWifiProductScanScreenKt.INSTANCE.getLambda_6$wifisetup_productionRelease(), $composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Private, so INSTANCE remains the only instance.
     */
    private ComposableSingletons$BleWifiProductScanScreenKt() {
    }

    /**
     * Each getter returns the field set at class load, so repeated calls yield the same lambda
     * object.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$wifisetup_productionRelease() {
        return lambda1;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_2$wifisetup_productionRelease() {
        return lambda2;
    }

    public final Function2<Composer, Integer, Unit> getLambda_3$wifisetup_productionRelease() {
        return lambda3;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_4$wifisetup_productionRelease() {
        return lambda4;
    }

    public final Function2<Composer, Integer, Unit> getLambda_5$wifisetup_productionRelease() {
        return lambda5;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_6$wifisetup_productionRelease() {
        return lambda6;
    }

    public final Function2<Composer, Integer, Unit> getLambda_7$wifisetup_productionRelease() {
        return lambda7;
    }
}
