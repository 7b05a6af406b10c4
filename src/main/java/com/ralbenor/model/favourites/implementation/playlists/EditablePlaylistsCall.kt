/*
 * Exposes the delegate's getEditablePlaylists as a two-argument suspend function, passing both
 * untyped arguments through unchanged.
 */
package com.ralbenor.model.favourites.implementation.playlists

internal class EditablePlaylistsCall<T : ThirdPartyPlaylists.FavouritePlaylistEntry>(
    private val delegate: ThirdPartyPlaylists<T>
) : suspend (Any?, Any?) -> Any {
    override suspend operator fun invoke(first: Any?, second: Any?): Any =
        delegate.getEditablePlaylists(first, second)
}
