package com.ralbenor.favouritesbrowser.ui.albums;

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
 * Offers the navigation actions reachable from the favourite albums screen. Every method passes
 * its arguments unchanged to the factory of the same name on FavouritesNavGraphDirections and
 * returns that result, so what each action carries is decided there. Methods with no parameters
 * return actions that need no input. The others take an album, artist or playlist id followed by a
 * ProductId. The class has only static members and a private constructor, so callers use it
 * without creating an instance.
 */
public class FavouriteAlbumsFragmentDirections {
  /**
   * Kept private because every member is static and an instance would hold no state.
   */
  private FavouriteAlbumsFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    // Takes no input and returns the shared factory's result without wrapping or changing it.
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
    // Like the other no-argument methods, this returns whatever the shared factory builds, so a
    // change to the action is made there and not here.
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
      @NonNull AlbumId albumID, @NonNull ProductId productId) {
    // Nothing here checks the ids for null despite @NonNull; both values are forwarded in the
    // order received, album id first and product id second.
    return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumID, productId);
  }

  @NonNull
  public static ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumID, @NonNull ProductId productId) {
    // Takes the same pair of ids as actionGlobalProxyAlbumFragment, so choosing between the two
    // decides only which action type is returned.
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumID, productId);
  }

  @NonNull
  public static ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    // The artist id goes first and the product id second, matching the order the shared factory
    // declares.
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    // Takes the same inputs as actionGlobalArtistFragment and differs only in the action type it
    // returns.
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    // The playlist id and product id are forwarded unchanged; this method applies no defaults or
    // validation.
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    // Pairs with actionGlobalProxyPlaylistFragment, taking identical inputs but returning a
    // different action type.
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }
}
