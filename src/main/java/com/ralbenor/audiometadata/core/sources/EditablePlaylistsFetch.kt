/*
 * Fetches the editable playlists result from the catalogue source mediator.
 */
package com.ralbenor.audiometadata.core.sources

private suspend fun fetchEditablePlaylistsResult(fetcher: CatalogueSourceMediator) =
    fetcher.fetchEditablePlaylists()
