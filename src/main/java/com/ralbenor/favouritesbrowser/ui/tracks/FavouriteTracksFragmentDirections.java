/*
 * Offers a screen a set of static factories for navigation actions. Each delegates directly to the
 * factory of the same name on FavouritesNavGraphDirections and returns its result without changes,
 * so behaviour lives entirely in that class. There is no state and no way to create an instance.
 * Nine methods take no parameters. Six take an entity id and a ProductId and forward both in the
 * order received.
 */
package com.ralbenor.favouritesbrowser.ui.tracks;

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

public class FavouriteTracksFragmentDirections {
  /**
   * The private constructor keeps this class as a holder of static methods only.
   */
  private FavouriteTracksFragmentDirections() {
  }

  /**
   * Like the other parameterless factories here, this returns the shared graph's action object as
   * is.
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

  /**
   * Offered in the same way as the other global actions, without any case for the screen this
   * class serves.
   */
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

  /**
   * This playlists-list action needs no id, in contrast to the single-playlist actions at the end.
   */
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
   * Same parameter pair as the proxy album action, but a separate graph factory builds the result.
   */
  @NonNull
  public static ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  /**
   * Passes an ArtistId and a ProductId straight through to the graph factory.
   */
  @NonNull
  public static ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  /**
   * Has the same signature as actionGlobalArtistFragment but calls a different factory, so the two
   * cannot be swapped.
   */
  @NonNull
  public static ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  /**
   * The PlaylistId comes before the ProductId, as the graph factory it calls expects.
   */
  @NonNull
  public static ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  /**
   * Same parameters as the proxy playlist action, delegated to its own graph factory.
   */
  @NonNull
  public static ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }
}
