/*
 * Gives the favourite-artists screen a static entry point for each global action of the favourites
 * navigation graph. Every method forwards its arguments to the matching factory in
 * FavouritesNavGraphDirections and returns that object unchanged. The methods that take ids pass
 * an entity id and a ProductId through in the same order, and the rest take no arguments. The
 * class holds no state.
 */
package com.ralbenor.favouritesbrowser.ui.artists;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;

public class FavouriteArtistsFragmentDirections {
  /**
   * Private, so the class is reached only through its static methods.
   */
  private FavouriteArtistsFragmentDirections() {
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    // The album id and product id go through as given, and no null check happens here despite the
    // @NonNull marks.
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    // Takes the same pair of arguments as the favourite-album action, but the result has a
    // different action type.
    return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    // Passes the artist id first and the product id second, matching the nav-graph factory's
    // parameter order.
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId,
      @NonNull ProductId productId) {
    // Uses the same argument order as the proxy-artist action, but returns the
    // ActionGlobalArtistFragment type.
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
    // Both ids reach the favourite-playlist action exactly as the caller supplied them.
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    // Needs no arguments, so the returned action carries nothing from this screen.
    return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
    // Returns the argument-free action from FavouritesNavGraphDirections with no arguments
    // attached.
    return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
    // This is a plain forward with no parameters.
    return FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment() {
    // This is a plain forward with no parameters.
    return FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalPresetsFragment actionGlobalPresetsFragment() {
    // Returns the presets action exactly as the graph factory builds it.
    return FavouritesNavGraphDirections.actionGlobalPresetsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment() {
    // Needs no arguments, so it is a plain forward.
    return FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment() {
    // Reaches the favourite-albums list action, unlike the album action above, which needs ids.
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment() {
    // Returns the global action for this screen itself, so callers can navigate to the artists
    // list from here.
    return FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
    // Like the other argument-free actions, this gives callers the same object as calling
    // FavouritesNavGraphDirections directly.
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
  }
}
