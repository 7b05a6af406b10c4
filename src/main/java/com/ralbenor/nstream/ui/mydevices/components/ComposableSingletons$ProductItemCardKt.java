/*
 * Holds twenty-four composable lambdas in static fields of one shared instance and returns them
 * through plain getters. Each field is built once, when the class is first loaded, by passing a
 * fixed integer key and the INSTANCE singleton of a separately numbered block class to
 * ComposableLambdaKt.composableLambdaInstance. Because the getters only read these fields, every
 * caller gets the same lambda object each time rather than a new one. The fields repeat a pattern
 * of two lambdas that take a BoxScope receiver followed by one lambda that takes no receiver.
 */
package com.ralbenor.nstream.ui.mydevices.components;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Holders for the composable lambdas used by ProductItemCard.
public final class ComposableSingletons$ProductItemCardKt {
    /**
     * Static initialisers run in declaration order, so this instance is created before any lambda
     * field. No field initialiser reads it, so moving it would not change the values the fields
     * receive.
     */
    public static final ComposableSingletons$ProductItemCardKt INSTANCE = new ComposableSingletons$ProductItemCardKt();
    /**
     * Each entry passes three things to composableLambdaInstance: a fixed key, false for its
     * tracked argument and the shared INSTANCE of a numbered block class. The cast narrows the
     * result to Function3, which takes a BoxScope receiver, the Composer and an Int of change
     * flags, and returns Unit.
     */
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_1 = (Function3) ComposableLambdaKt.composableLambdaInstance(943892888,
            false, ComposableSingletons$ProductItemCardKt$1.INSTANCE);
    /**
     * Field numbers do not match the numbered block classes they wrap. lambda_2 wraps $12 and
     * lambda_3 wraps $18, while lambda_10 through lambda_17 wrap $2 through $9. Check the class on
     * the right rather than assuming that lambda_n uses $n.
     */
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_2 = (Function3) ComposableLambdaKt.composableLambdaInstance(1419043023,
            false, ComposableSingletons$ProductItemCardKt$12.INSTANCE);
    /**
     * Every third field is a Function2 and has no BoxScope receiver, so it is invoked with only
     * the Composer and the Int flags. This holds for lambda_3, lambda_6 and so on up to lambda_24.
     */
    private static Function2<Composer, Integer, Unit> lambda_3 = (Function2) ComposableLambdaKt.composableLambdaInstance(1843558039,
            false, ComposableSingletons$ProductItemCardKt$18.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_4 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1223193026,
            false, ComposableSingletons$ProductItemCardKt$19.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_5 = (Function3) ComposableLambdaKt.composableLambdaInstance(747248423,
            false, ComposableSingletons$ProductItemCardKt$20.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda_6 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1448741793,
            false, ComposableSingletons$ProductItemCardKt$21.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_7 = (Function3) ComposableLambdaKt.composableLambdaInstance(84912597,
            false, ComposableSingletons$ProductItemCardKt$22.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_8 = (Function3) ComposableLambdaKt.composableLambdaInstance(-267166772,
            false, ComposableSingletons$ProductItemCardKt$23.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda_9 = (Function2) ComposableLambdaKt.composableLambdaInstance(1878752148,
            false, ComposableSingletons$ProductItemCardKt$24.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_10 = (Function3) ComposableLambdaKt.composableLambdaInstance(441597793,
            false, ComposableSingletons$ProductItemCardKt$2.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_11 = (Function3) ComposableLambdaKt.composableLambdaInstance(1077393802,
            false, ComposableSingletons$ProductItemCardKt$3.INSTANCE);
    /**
     * lambda_12 is a Function2 wrapping $4. Across the class, the Function2 slots are the ones fed
     * by $4, $7, $10, $14, $17, $18, $21 and $24.
     */
    private static Function2<Composer, Integer, Unit> lambda_12 = (Function2) ComposableLambdaKt.composableLambdaInstance(-139867966,
            false, ComposableSingletons$ProductItemCardKt$4.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_13 = (Function3) ComposableLambdaKt.composableLambdaInstance(2099323500,
            false, ComposableSingletons$ProductItemCardKt$5.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_14 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1421798699,
            false, ComposableSingletons$ProductItemCardKt$6.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda_15 = (Function2) ComposableLambdaKt.composableLambdaInstance(400396301,
            false, ComposableSingletons$ProductItemCardKt$7.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_16 = (Function3) ComposableLambdaKt.composableLambdaInstance(1878736618,
            false, ComposableSingletons$ProductItemCardKt$8.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_17 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1503087007,
            false, ComposableSingletons$ProductItemCardKt$9.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda_18 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1099470295,
            false, ComposableSingletons$ProductItemCardKt$10.INSTANCE);
    /**
     * lambda_19 wraps $11 and lambda_20 moves on to $13, because $12 is already held by lambda_2.
     */
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_19 = (Function3) ComposableLambdaKt.composableLambdaInstance(1708995497,
            false, ComposableSingletons$ProductItemCardKt$11.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_20 = (Function3) ComposableLambdaKt.composableLambdaInstance(-893947566,
            false, ComposableSingletons$ProductItemCardKt$13.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda_21 = (Function2) ComposableLambdaKt.composableLambdaInstance(1335829642,
            false, ComposableSingletons$ProductItemCardKt$14.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_22 = (Function3) ComposableLambdaKt.composableLambdaInstance(811712269,
            false, ComposableSingletons$ProductItemCardKt$15.INSTANCE);
    private static Function3<BoxScope, Composer, Integer, Unit> lambda_23 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1113620156,
            false, ComposableSingletons$ProductItemCardKt$16.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda_24 = (Function2) ComposableLambdaKt.composableLambdaInstance(1652178700,
            false, ComposableSingletons$ProductItemCardKt$17.INSTANCE);

    /**
     * Each getter returns its stored field directly, so repeated calls yield the identical object.
     * The getters are declared in the string order of their numbers: 1, then 10 to 19, then 2,
     * then 20 to 24, then 3 to 9.
     */
    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_1$app_productionRelease() {
        return lambda_1;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_10$app_productionRelease() {
        return lambda_10;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_11$app_productionRelease() {
        return lambda_11;
    }

    public final Function2<Composer, Integer, Unit> getLambda_12$app_productionRelease() {
        return lambda_12;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_13$app_productionRelease() {
        return lambda_13;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_14$app_productionRelease() {
        return lambda_14;
    }

    public final Function2<Composer, Integer, Unit> getLambda_15$app_productionRelease() {
        return lambda_15;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_16$app_productionRelease() {
        return lambda_16;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_17$app_productionRelease() {
        return lambda_17;
    }

    public final Function2<Composer, Integer, Unit> getLambda_18$app_productionRelease() {
        return lambda_18;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_19$app_productionRelease() {
        return lambda_19;
    }

    /**
     * lambda_2's getter sits after lambda_19's because of that string ordering, not because of
     * when the field is initialised.
     */
    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_2$app_productionRelease() {
        return lambda_2;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_20$app_productionRelease() {
        return lambda_20;
    }

    public final Function2<Composer, Integer, Unit> getLambda_21$app_productionRelease() {
        return lambda_21;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_22$app_productionRelease() {
        return lambda_22;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_23$app_productionRelease() {
        return lambda_23;
    }

    public final Function2<Composer, Integer, Unit> getLambda_24$app_productionRelease() {
        return lambda_24;
    }

    /**
     * This getter returns the first Function2 lambda, so callers must invoke it without a BoxScope
     * receiver.
     */
    public final Function2<Composer, Integer, Unit> getLambda_3$app_productionRelease() {
        return lambda_3;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_4$app_productionRelease() {
        return lambda_4;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_5$app_productionRelease() {
        return lambda_5;
    }

    public final Function2<Composer, Integer, Unit> getLambda_6$app_productionRelease() {
        return lambda_6;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_7$app_productionRelease() {
        return lambda_7;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda_8$app_productionRelease() {
        return lambda_8;
    }

    public final Function2<Composer, Integer, Unit> getLambda_9$app_productionRelease() {
        return lambda_9;
    }
}
