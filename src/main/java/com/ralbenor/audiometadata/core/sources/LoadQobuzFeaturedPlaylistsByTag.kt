/*
 * Passes the tag, page and genres, in that order, to the three-argument form of
 * fetchQobuzFeaturedPlaylists, so page now comes before genres.
 */
package com.ralbenor.audiometadata.core.sources

import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator

suspend fun QobuzMediator.loadQobuzFeaturedPlaylistsByTag(
    tag: String,
    genres: Set<QobuzGenreId>?,
    page: Int,
) = fetchQobuzFeaturedPlaylists(tag, page, genres)
