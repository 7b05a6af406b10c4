/*
 * Gives the FavouriteIRadios screen static factory methods for its outgoing navigation actions.
 * Each one forwards straight to the same-named method on FavouritesNavGraphDirections and returns
 * that result unchanged. Nine of them take no arguments. The other six take a pair of ids, with
 * ProductId always second, and pass both on in the order received. No state is kept and no
 * instance can be made, so the methods may be called in any order.
 */
package com.ralbenor.favouritesbrowser.ui.iradio;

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
 * Callers on this screen use these names, but what each action carries and where it leads is
 * decided in FavouritesNavGraphDirections. A change to an action's arguments therefore belongs
 * there and reaches this class only through the return types and parameter lists repeated here.
 */
public class FavouriteIRadiosFragmentDirections {
  /**
   * The private constructor prevents instances; every member is static.
   */
  private FavouriteIRadiosFragmentDirections() {
  }

  /**
   * The argument-free actions follow: each returns whatever FavouritesNavGraphDirections builds,
   * and nothing is added or checked on the way.
   */
  @NonNull
  public static ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  /**
   * Its name matches this class's own screen; it is forwarded like every other action.
   */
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
   * Takes the same parameter list as actionGlobalProxyAlbumFragment and differs only in which
   * FavouritesNavGraphDirections method it calls and which action type it returns.
   */
  @NonNull
  public static ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  @NonNull
  public static ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  /**
   * Pairs with actionGlobalArtistFragment in the same way as the two album actions: identical
   * parameters, different forwarded method.
   */
  @NonNull
  public static ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  /**
   * Together with the next method, this forms the playlist pair, forwarded under the same rule as
   * the album and artist pairs.
   */
  @NonNull
  public static ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }
}
