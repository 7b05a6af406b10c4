/*
 * Composable content that first sets the window status bar to the current theme's background
 * colour and then renders BrowserRootScreen with the given product id, audio id, route and music
 * browser. The screen also gets six small callback objects, each of which forwards to exactly one
 * activity method: context menu, sort menu, search menu, audio id, add-user-station and finish, in
 * that order.
 */
package com.ralbenor.nstream.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb

import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.presentation.BrowserRootScreen

/**
 * audioId and musicBrowser may be null; they are handed to BrowserRootScreen as they are, with no
 * checks here.
 */
internal class ModuleLauncherStopGapActivityOnCreate8_1_1(
    private val activity: ModuleLauncherStopGapActivity,
    private val productId: ProductId,
    private val audioId: AudioId?,
    private val route: String,
    private val musicBrowser: MusicBrowser?
) {
    @Composable
    public operator fun invoke() {
        // Because the colour is read from MaterialTheme inside the composable, the status bar is
        // set again on each recomposition of this function.
        activity.window.setStatusBarColor(MaterialTheme.colorScheme.background.toArgb())
        // The callbacks are remembered per activity instance so recomposition reuses them
        BrowserRootScreen(
            productId,
            audioId,
            activity._workaroundViewModel,
            route,
            musicBrowser,
            remember(activity) { ModuleLauncherStopGapActivityOnCreate8_1_1_1_1(activity) },
            remember(activity) { ModuleLauncherStopGapActivityOnCreate8_1_1_2_1(activity) },
            remember(activity) { ModuleLauncherStopGapActivityOnCreate8_1_1_3_1(activity) },
            remember(activity) { ModuleLauncherStopGapActivityOnCreate8_1_1_4_1(activity) },
            remember(activity) { ModuleLauncherStopGapActivityOnCreate8_1_1_5_1(activity) },
            remember(activity) { ModuleLauncherStopGapActivityOnCreate8_1_1_6_1(activity) }
        )
    }
}
