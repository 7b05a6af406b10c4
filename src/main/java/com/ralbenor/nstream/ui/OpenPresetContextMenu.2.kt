/*
 * Opens the context menu for a preset, anchored at its paired view, with album and artist
 * navigation lambdas that capture the product and browser type, and then reacts to a failed
 * acknowledgement.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.types.Acknowledgement
import timber.log.Timber

internal suspend fun ModuleLauncherStopGapActivity.openPresetContextMenu(
    presetIdAndView: Pair<PresetId, View>,
    productId: ProductId,
    browserType: BrowserType,
) {
    // The menu call suspends and returns an Acknowledgement; only a Failure is handled, and any
    // other result is dropped.
    when (val ack = contextMenuDelegate.openContextMenu(
        presetIdAndView.first,
        presetIdAndView.second,
        { albumId -> gotoAlbum(albumId, productId, browserType) },
        { artistId -> gotoArtist(artistId, productId, browserType) },
    )) {
        is Acknowledgement.Failure -> {
            // A logged-out failure for either streaming service sends the user to sign in; any
            // other reason is only logged, with fallback text when the failure has no message.
            when (ack.reason) {
                ContextMenuComponent.Failure.QOBUZ_LOGGED_OUT -> showQobuzLogin()
                ContextMenuComponent.Failure.TIDAL_LOGGED_OUT -> userPromptForTidalAccount()
                else -> Timber.e(ack.message ?: "Unable to open Context Menu")
            }
        }
        else -> { /* Nothing to do */ }
    }
}
