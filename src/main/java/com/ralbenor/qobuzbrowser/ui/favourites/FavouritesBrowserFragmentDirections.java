/*
 * Exposes the app-wide navigation actions for the favourites browser screen by forwarding each
 * call, with the same arguments, to NavGraphDirections. It defines no action of its own, so every
 * returned direction is the one NavGraphDirections builds, and any argument checks happen there.
 */
package com.ralbenor.qobuzbrowser.ui.favourites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;

/**
 * Holds no state; each method is a one-line pass-through.
 */
public class FavouritesBrowserFragmentDirections {
  /**
   * Private so the class is never instantiated; callers use the static methods.
   */
  private FavouritesBrowserFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NonNull ArtistId artistId, @Nullable String albumTitle) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, albumTitle);
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  @NonNull
  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  /**
   * The proxy variants take the same ids as their plain counterparts but call distinct
   * NavGraphDirections factories.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }
}
