/*
 * Sends the page and the optional genre set to the two-argument form of
 * fetchQobuzFeaturedPlaylists, with page placed first.
 */
package com.ralbenor.audiometadata.core.sources

import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator

suspend fun QobuzMediator.loadQobuzFeaturedPlaylists(
    genres: Set<QobuzGenreId>?,
    page: Int,
) = fetchQobuzFeaturedPlaylists(page, genres)
