/*
 * Makes the same call as loadQobuzFeaturedPlaylistsByTag: the tag goes first, then page, then the
 * possibly null genre set.
 */
package com.ralbenor.audiometadata.core.sources

import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator

suspend fun QobuzMediator.loadQobuzFeaturedPlaylistsByTagAlt(
    tag: String,
    genres: Set<QobuzGenreId>?,
    page: Int,
) = fetchQobuzFeaturedPlaylists(tag, page, genres)
