/*
 * Maps a playlist collection through the given transform, but only when editing is allowed.
 */
package com.ralbenor.model.favourites.implementation.playlists

internal class FavouriteFlowTransform<T>(
    private val transform: (ThirdPartyPlaylists.FavouritePlaylistEntry) -> T
) : suspend (Boolean, Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>) -> Collection<T> {
    override suspend fun invoke(
        editable: Boolean,
        playlists: Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>
    ): Collection<T> =
        if (editable) playlists.map(transform) else setOf()
}
