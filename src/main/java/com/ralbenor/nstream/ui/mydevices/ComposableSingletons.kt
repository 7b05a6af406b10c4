/*
 * Holds fixed composable lambdas that render My Devices screen states without real data. One shows
 * the loading content. Three render MyDevicesRootScreen with identical placeholder arguments. Each
 * of the other three wraps one of those screen lambdas in a Surface.
 */
package com.ralbenor.nstream.ui.mydevices

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.ralbenor.nstream.ui.mydevices.components.MyDevicesLoadingContent

object `ComposableSingletons$MyDevicesRootScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        MyDevicesLoadingContent()
    }

    /**
     * The arguments are positional: dummy product state, an empty list, dummy filter state, three
     * false flags and two empty callbacks, so user events do nothing.
     */
    internal val lambda_2: @Composable () -> Unit = {
        MyDevicesRootScreen(
            dummyProductsState(),
            emptyList(),
            dummyFilterState(),
            false,
            false,
            false,
            {},
            {}
        )
    }

    /**
     * Reads lambda_2 only when this lambda runs, so it does not depend on the order in which the
     * properties are initialized.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(content = lambda_2)
    }

    /**
     * Takes the same arguments as lambda_2.
     */
    internal val lambda_4: @Composable () -> Unit = {
        MyDevicesRootScreen(
            dummyProductsState(),
            emptyList(),
            dummyFilterState(),
            false,
            false,
            false,
            {},
            {}
        )
    }

    internal val lambda_5: @Composable () -> Unit = {
        Surface(content = lambda_4)
    }

    /**
     * Takes the same arguments as lambda_2.
     */
    internal val lambda_6: @Composable () -> Unit = {
        MyDevicesRootScreen(
            dummyProductsState(),
            emptyList(),
            dummyFilterState(),
            false,
            false,
            false,
            {},
            {}
        )
    }

    /**
     * Wraps lambda_6 in a Surface, as lambda_3 does with lambda_2.
     */
    internal val lambda_7: @Composable () -> Unit = {
        Surface(content = lambda_6)
    }
}
