/*
 * Hands the page number straight to fetchPurchasedTracks and returns whatever it yields.
 */
package com.ralbenor.audiometadata.core.sources

suspend fun CatalogueSourceMediator.loadPurchasedTracks(page: Int) = fetchPurchasedTracks(page)
