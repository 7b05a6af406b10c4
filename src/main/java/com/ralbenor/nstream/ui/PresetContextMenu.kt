/*
 * Opens the context menu for a preset, anchored at the paired view, with both callbacks navigating
 * within the bound product; on failure it sends a logged-out user to the matching login prompt and
 * otherwise logs a warning.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.prirador.domain.entities.ids.PresetId
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.types.Acknowledgement
import timber.log.Timber

internal suspend fun OldBrowsersActivity.openPresetContextMenu(
    providers: Pair<PresetId, View>
) {
    when (val result = contextMenuDelegate.openContextMenu(providers.first, providers.second,
        { id -> NavigateTo(_boundProductViewModel.productId, id, this, true) },
        { id -> NavigateTo(_boundProductViewModel.productId, id, this, true) })) {
        Acknowledgement.Success -> return
        is Acknowledgement.Failure -> {
            // Any reason other than the two logouts ends in a warning, which uses a fixed text
            // when the failure has no message.
            when (result.reason) {
                ContextMenuComponent.Failure.QOBUZ_LOGGED_OUT -> showQobuzLogin()
                ContextMenuComponent.Failure.TIDAL_LOGGED_OUT -> userPromptForTidalAccount()
                else -> Timber.w(result.message ?: "Unable to open Context Menu")
            }

        }
    }
}
