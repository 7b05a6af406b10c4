/*
 * Holds one shared instance of each composable lambda used for the themed top app bars and their
 * previews. Eight of them draw nothing. The rest come in pairs: a BoxScope lambda builds one bar
 * variant, and a no-argument lambda hands it to PreviewBox as content. lambda_13 and lambda_14
 * nest a search icon inside an IconButton, which lambda_15 then uses as its actions. No state is
 * shared, and every click or back callback is empty.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletons {
    // Shared composable lambdas used by the themed top app bars and their previews.
    object ThemedTopAppBarKt {
        /**
         * Lambdas 1 to 8 are shared empty bodies, one per receiver type, so an empty slot can be
         * filled without building a new lambda.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = {}
        internal val lambda_2: @Composable () -> Unit = {}
        internal val lambda_3: @Composable RowScope.() -> Unit = {}
        internal val lambda_4: @Composable RowScope.() -> Unit = {}
        internal val lambda_5: @Composable RowScope.() -> Unit = {}
        internal val lambda_6: @Composable () -> Unit = {}
        internal val lambda_7: @Composable RowScope.() -> Unit = {}
        internal val lambda_8: @Composable RowScope.() -> Unit = {}
        /**
         * This is the minimal case: a text title and a back action, with no image and no actions.
         */
        internal val lambda_9: @Composable BoxScope.() -> Unit = {
            ThemedTopAppBar(
                title = "Settings",
                onBack = {}
            )
        }
        internal val lambda_10: @Composable () -> Unit = {
            PreviewBox(
                content = lambda_9
            )
        }
        /**
         * The bar gets a drawable and its description in place of title text.
         */
        internal val lambda_11: @Composable BoxScope.() -> Unit = {
            ThemedTopAppBar(
                imageResource = R.drawable.google_cast_logo_acromatic,
                imageDescription = "",
                onBack = {}
            )
        }
        internal val lambda_12: @Composable () -> Unit = {
            PreviewBox(
                content = lambda_11
            )
        }

        /**
         * With a null contentDescription, the icon itself gives accessibility services no label.
         */
        internal val lambda_13: @Composable () -> Unit = {
            Icon(
                Icons.Default.Search,
                contentDescription = null
            )
        }

        internal val lambda_14: @Composable RowScope.() -> Unit = {
            IconButton(
                onClick = {},
                content = lambda_13
            )
        }

        /**
         * This bar uses all three inputs together: the title, an image, and the search button from
         * lambda_14, placed in the bar's RowScope.
         */
        internal val lambda_15: @Composable BoxScope.() -> Unit = {
            ThemedTopAppBar(
                title = "Browser",
                onBack = {},
                actions = lambda_14,
                imageResource = R.drawable.icon_home_24px
            )
        }

        internal val lambda_16: @Composable () -> Unit = {
            PreviewBox(
                content = lambda_15
            )
        }
        /**
         * These are the same arguments as lambda_9, but passed to the large variant of the bar.
         */
        internal val lambda_17: @Composable BoxScope.() -> Unit = {
            ThemedLargeTopAppBar(
                title = "Settings",
                onBack = {}
            )
        }

        internal val lambda_18: @Composable () -> Unit = {
            PreviewBox(
                content = lambda_17
            )
        }
        /**
         * It passes its own BoxScope receiver on to lambda_9, so lambda_20 previews the same bar
         * as lambda_10.
         */
        internal val lambda_19: @Composable BoxScope.() -> Unit = {
            lambda_9(this)
        }
        internal val lambda_20: @Composable () -> Unit = {
            PreviewBox(
                content = lambda_19
            )
        }
    }
}
