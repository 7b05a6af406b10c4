/*
 * Forwards a featured-album request for the given albums, optional genre set and page to
 * fetchQobuzFeaturedAlbums.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.media.FeaturedAlbums
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator

/**
 * Arguments come in as albums, genres, page but are passed on as albums, page, genres, and a null
 * genre set goes through as null.
 */
suspend fun QobuzMediator.loadQobuzFeaturedAlbums(
    albums: FeaturedAlbums,
    genres: Set<QobuzGenreId>?,
    page: Int,
) = fetchQobuzFeaturedAlbums(albums, page, genres)
