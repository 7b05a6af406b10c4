/*
 * Suspending block, run with a CoroutineScope, that opens the matching context menu for a browser
 * item. LegacyBrowse and RadioBrowse items go straight to the activity's context menu delegate
 * with the item and view. UPnP items are routed by the type of their audio id.
 */
package com.ralbenor.nstream.ui

import android.view.View

import com.prirador.domain.entities.ids.ListAudioId
import com.ralbenor.browser.presentation.shared.ContextMenuItem

import kotlinx.coroutines.CoroutineScope

internal class ModuleLauncherStopGapActivityShowContextMenu1(
    private val contextMenuItem: ContextMenuItem,
    private val activity: ModuleLauncherStopGapActivity,
    private val view: View
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        when (val item = contextMenuItem) {
            is ContextMenuItem.LegacyBrowse -> activity.contextMenuDelegate.openContextMenu(item.item, view)
            is ContextMenuItem.UPnP -> {
                val audioId = item.item.audioId
                // Only a ListAudioId also passes the item's content to the delegate; every other
                // audio id kind is shown through the activity's own audio-id context menu instead.
                if (audioId is ListAudioId) {
                    activity.contextMenuDelegate.openContextMenu(
                        item.item,
                        item.content,
                        view
                    )
                } else {
                    activity.showAudioIdContextMenu(audioId, view)
                }
            }
            is ContextMenuItem.RadioBrowse -> activity.contextMenuDelegate.openContextMenu(item.item, view)
        }
    }
}
