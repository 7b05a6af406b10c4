/*
 * Puts now-playing Compose screens into an existing ComposeView, either the full screen or the
 * home screen version. Both functions first set a composition strategy that disposes the
 * composition when the view tree's lifecycle is destroyed. They then set content wrapped in
 * NaimTheme, so the root composable reads that theme. The product id and click callbacks are
 * passed on to the root unchanged.
 */
package com.ralbenor.nowplaying.util

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nowplaying.presentation.NowPlayingRoot
import com.ralbenor.nowplaying.presentation.homenowplaying.HomeNowPlayingRoot
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Every callback defaults to a no-op, so callers only pass the clicks they handle.
 */
fun setContent(
    composeView: ComposeView,
    productId: ProductId,
    onMultiroomClicked: () -> Unit = {},
    onFavouriteClicked: () -> Unit = {},
    onContextMenuClicked: () -> Unit = {}
) {
    composeView.apply {
        // Dispose the Composition when the view tree's lifecycle is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            NaimTheme {
                NowPlayingRoot(
                    productId = productId,
                    onMultiroomClicked = onMultiroomClicked,
                    onFavouriteClicked = onFavouriteClicked,
                    onContextMenuClicked = onContextMenuClicked
                )
            }
        }
    }
}

/**
 * Unlike setContent, the single onClicked callback is required.
 */
fun setContentHome(
    composeView: ComposeView,
    productId: ProductId,
    onClicked: () -> Unit
) {
    composeView.apply {
        // Dispose the Composition when the view tree's lifecycle is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            NaimTheme {
                HomeNowPlayingRoot(
                    productId = productId,
                    onClicked = onClicked
                )
            }
        }
    }
}
