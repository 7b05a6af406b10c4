/*
 * Opens the context menu for a preset, anchored on its view, with navigation callbacks for the
 * bound product. Some failures become sign-in prompts.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.prirador.domain.entities.ids.PresetId
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.types.Acknowledgement
import timber.log.Timber

internal suspend fun HomeActivity.openPresetContextMenu(presetIdView: Pair<PresetId, View>) {
    val result = contextMenuDelegate.openContextMenu(
        presetIdView.first,
        presetIdView.second,
        { NavigateTo(_boundProductViewModel.productId, it, this, true) },
        { NavigateTo(_boundProductViewModel.productId, it, this, true) }
    )
    when (result) {
        Acknowledgement.Success -> Unit
        is Acknowledgement.Failure -> {
            // A logged-out Qobuz account shows the Qobuz login, and a logged-out Tidal account
            // prompts for a Tidal account. Any other reason only logs a warning, with a default
            // text when the message is null.
            when(result.reason) {
                ContextMenuComponent.Failure.QOBUZ_LOGGED_OUT -> showQobuzLogin()
                ContextMenuComponent.Failure.TIDAL_LOGGED_OUT -> userPromptForTidalAccount()
                else -> Timber.w("${result.message?:"Unable to open Context Menu"}")
            }
        }
    }
}
