/*
 * Holds static navigation actions for one favourites screen. Every method hands back the matching
 * global action from FavouritesNavGraphDirections unchanged, so no action or argument is built in
 * this class. Actions for the list screens take no parameters. Those that open a single album,
 * artist or playlist take the entity id plus a ProductId and pass both straight through.
 */
package com.ralbenor.favouritesbrowser.ui.fm;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;

public class FavouriteFmsFragmentDirections {
    /**
     * Only static members exist here; the private constructor keeps callers from making instances.
     */
    private FavouriteFmsFragmentDirections() {
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
        // The return type is the graph class's nested action type, so a caller gets the same
        // object as calling FavouritesNavGraphDirections directly.
        return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
        // The global action whose name matches this class's own screen is offered as well; nothing
        // here excludes it.
        return FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalPresetsFragment actionGlobalPresetsFragment() {
        return FavouritesNavGraphDirections.actionGlobalPresetsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
        return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
            @NonNull AlbumId id, @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(id, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
            @NonNull AlbumId id, @NonNull ProductId productId) {
        // Takes the same parameter pair as the proxy album action; the two differ only in which
        // graph action they return.
        return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(id, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId id,
            @NonNull ProductId productId) {
        // Pairs an ArtistId with the ProductId, in the same order as the album actions.
        return FavouritesNavGraphDirections.actionGlobalArtistFragment(id, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
            @NonNull ArtistId id, @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(id, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
            @NonNull PlaylistId id, @NonNull ProductId productId) {
        // Playlist actions keep the same pattern as albums: one proxy and one favourite variant,
        // each taking a PlaylistId and the ProductId.
        return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(id, productId);
    }

    @NonNull
    public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
            @NonNull PlaylistId id, @NonNull ProductId productId) {
        return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(id, productId);
    }
}
