/*
 * Fetches purchased albums for the given page index.
 */
package com.ralbenor.audiometadata.core.sources

private suspend fun purchasedAlbumsFetch(fetcher: CatalogueSourceMediator, index: Int) =
    fetcher.fetchPurchasedAlbums(index)
