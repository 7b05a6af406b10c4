/*
 * Makes the same call as loadQobuzFeaturedAlbums, sending albums, page and genres to
 * fetchQobuzFeaturedAlbums.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.media.FeaturedAlbums
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator

/**
 * Genres and page swap places on the way through, and a null genre set is passed on unchanged.
 */
suspend fun QobuzMediator.loadQobuzFeaturedAlbumsAlt(
    albums: FeaturedAlbums,
    genres: Set<QobuzGenreId>?,
    page: Int,
) = fetchQobuzFeaturedAlbums(albums, page, genres)
