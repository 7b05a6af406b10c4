/*
 * Gives the FavouritePlaylist screen static factory methods for each of its outgoing navigation
 * actions. Each method hands its parameters, unchanged and in order, to the same-named method on
 * FavouritesNavGraphDirections and returns that result as it comes. Nine actions take no arguments
 * and six take an id pair ending in ProductId. The class holds no state and cannot be
 * instantiated, so there is no required call order.
 */
package com.ralbenor.favouritesbrowser.ui.playlist;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalArtistFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalPresetsFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment;

/**
 * The actions and their types come from FavouritesNavGraphDirections; this class only repeats
 * their signatures under this screen's name. Adding or changing an action's arguments has to be
 * done there first, after which the matching method here must be updated to pass the new
 * parameters through.
 */
public class FavouritePlaylistFragmentDirections {
  /**
   * No instances: every member is static.
   */
  private FavouritePlaylistFragmentDirections() {
  }

  /**
   * The argument-free actions follow; none of them checks or adds anything before delegating.
   */
  @NonNull
  public static ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
  }

  @NonNull
  public static ActionGlobalPresetsFragment actionGlobalPresetsFragment() {
    return FavouritesNavGraphDirections.actionGlobalPresetsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
  }

  @NonNull
  public static ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
  }

  @NonNull
  public static ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  /**
   * Takes the same parameters as the proxy album action; the two differ only in the method they
   * forward to and the type they return.
   */
  @NonNull
  public static ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  @NonNull
  public static ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    // Forms the artist pair with the next method, following the same rule as the album pair.
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    // Forms the playlist pair with the next method: identical parameters, different forwarded
    // method.
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    // Offered here as well, so this screen can start the same kind of action with another
    // playlistId and productId; like the rest, it only forwards.
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }
}
