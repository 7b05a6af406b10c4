/*
 * Fetches the genres result from the catalogue source mediator.
 */
package com.ralbenor.audiometadata.core.sources

private suspend fun fetchGenresResult(fetcher: CatalogueSourceMediator) =
    fetcher.fetchGenres()
