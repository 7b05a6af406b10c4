/*
 * Exposes the navigation actions available from the artist top-tracks screen as static factory
 * methods. Each one forwards to the method of the same name on FavouritesNavGraphDirections and
 * returns that object unchanged. No action is defined only for this screen, so every target
 * reachable from here is one of the graph's global actions. Some actions take no arguments; the
 * others take a target id and a ProductId, in that order.
 */
package com.ralbenor.favouritesbrowser.ui.artist;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;

public class FavouriteArtistTopTracksFragmentDirections {
  /**
   * Only static methods are offered, so the constructor is private and no instance is ever
   * created.
   */
  private FavouriteArtistTopTracksFragmentDirections() {
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment(
      ) {
    // Parameterless actions: whatever FavouritesNavGraphDirections builds is returned as is, so
    // any change to an action's arguments belongs in that class, not here.
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalPresetsFragment actionGlobalPresetsFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalPresetsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment(
      ) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
  }

  /**
   * The id-carrying actions check nothing themselves and pass both arguments straight through, so
   * what happens on a null id is left entirely to FavouritesNavGraphDirections.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  /**
   * Takes the same AlbumId and ProductId pair as actionGlobalProxyAlbumFragment but returns a
   * different action type, so callers choose the target by which method they call.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  /**
   * These two artist actions take the same ArtistId and ProductId pair that
   * FavouriteArtistTopTracksFragmentArgs holds, so its getArtistId and getProductId results can be
   * passed straight in.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  /**
   * The playlist actions follow the same pattern, with a PlaylistId first and the ProductId
   * second.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }
}
