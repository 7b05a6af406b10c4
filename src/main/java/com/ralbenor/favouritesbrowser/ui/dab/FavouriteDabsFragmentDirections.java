/*
 * Exposes, for the favourite-dabs screen, static methods that forward to the global actions of the
 * favourites navigation graph in FavouritesNavGraphDirections and return their results unchanged.
 * The methods that take ids pass an entity id and a ProductId straight through in order, and the
 * others take no arguments. No state is kept.
 */
package com.ralbenor.favouritesbrowser.ui.dab;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;

public class FavouriteDabsFragmentDirections {
  /**
   * Keeps the class non-instantiable, so only the static forwarders are used.
   */
  private FavouriteDabsFragmentDirections() {
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    // The album and product ids pass through untouched, and nothing here checks them for null.
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    // Has the same inputs as the favourite-album action but returns the proxy-album action type.
    return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    // Keeps the artist-then-product order that the graph factory expects.
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId,
      @NonNull ProductId productId) {
    // Forwards the artist id and product id as supplied.
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    // Forwards the playlist id and product id unchanged.
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    // Passes both ids through, and any argument handling belongs to the returned action object.
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    // Returns the action for this screen itself, with no arguments.
    return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
    // This is a parameterless forward.
    return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
    // This is a parameterless forward.
    return FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment() {
    // Returns the graph's action with no arguments added.
    return FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalPresetsFragment actionGlobalPresetsFragment() {
    // This is a plain delegation with no parameters.
    return FavouritesNavGraphDirections.actionGlobalPresetsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment() {
    // Returns the action from FavouritesNavGraphDirections with nothing added.
    return FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment() {
    // Reaches the favourite-albums list action without ids, unlike the single-album action.
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment() {
    // This is an argument-free forward to the artists list action.
    return FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
    // Returns the same object a direct FavouritesNavGraphDirections call would return.
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
  }
}
