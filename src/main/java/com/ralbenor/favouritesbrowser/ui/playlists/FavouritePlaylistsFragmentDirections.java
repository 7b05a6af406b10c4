/*
 * Gathers the navigation actions reachable from the favourite playlists screen as static factory
 * methods. Each one forwards its arguments to the method of the same name on
 * FavouritesNavGraphDirections and returns that method's action object unchanged. The class offers
 * the same fifteen factories as PresetsFragmentDirections, so both screens share one set of
 * destinations.
 */
package com.ralbenor.favouritesbrowser.ui.playlists;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;

public class FavouritePlaylistsFragmentDirections {
  /**
   * Private constructor: the class holds only static methods and is not meant to be instantiated.
   */
  private FavouritePlaylistsFragmentDirections() {
  }

  /**
   * First of nine factories that take no arguments; each returns whatever the graph-wide method of
   * the same name builds, with nothing added here.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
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

  /**
   * Listed even though this class belongs to the playlists screen, just as
   * PresetsFragmentDirections lists actionGlobalPresetsFragment, because every screen gets the
   * same forwarded set.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
  }

  /**
   * First of six factories taking an id and a ProductId; both are handed on in the same order, and
   * the NonNull annotations are only hints, so a null reaches the graph-wide method as it is.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  /**
   * Same parameter types as actionGlobalProxyAlbumFragment above; the two differ only in the
   * action type they return, so picking the wrong one still compiles when the result is not
   * assigned to a typed variable.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  /**
   * Takes an ArtistId, like actionGlobalProxyArtistFragment below, which has the same signature
   * and differs only in its returned action type.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  /**
   * Playlist pair: this method and actionGlobalFavouritePlaylistFragment both take the PlaylistId
   * first and the ProductId second, the order the forwarded calls keep.
   */
  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }
}
