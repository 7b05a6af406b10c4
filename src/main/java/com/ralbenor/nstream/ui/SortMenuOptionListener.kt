/*
 * Converts a context menu pick into a browser sort and resumes a waiting coroutine with it.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.appsettings.BrowserSort
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SortMenuOptionListener(
	private val sortOrder: BrowserSort,
	private val continuation: CancellableContinuation<BrowserSort>
) : OnContextMenuOptionSelectedListener {
	override fun onOptionSelected(title: String, id: String) {
		// Picking the sort that is already active flips its direction
		val newSortMethod =
			if (id == "CONTEXT_MENU_SORT_NAME") {
				if (sortOrder == BrowserSort.NameAscending) {
					BrowserSort.NameDescending
				} else {
					BrowserSort.NameAscending
				}
			} else {
				if (sortOrder == BrowserSort.ArtistAscending) {
					BrowserSort.ArtistDescending
				} else {
					BrowserSort.ArtistAscending
				}
			}
		// Resuming twice throws, so each listener handles one pick.
		continuation.resume(newSortMethod)
	}
}
