/*
 * Gives the artist albums browser the graph-wide navigation actions by forwarding each static call
 * to NavGraphDirections unchanged. No action here is specific to this screen. Each factory returns
 * the same object type and applies the same argument checks as its NavGraphDirections counterpart.
 */
package com.ralbenor.qobuzbrowser.ui.albumbrowser;

import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;

public class ArtistAlbumsBrowserFragmentDirections {
  /**
   * The private constructor keeps this a holder of static factories only.
   */
  private ArtistAlbumsBrowserFragmentDirections() {
  }

  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      ArtistId artistId, String artistName) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, artistName);
  }

  /**
   * The login and switcher factories take no arguments and return plain NavDirections. The others
   * return typed actions whose getters expose the ids passed in.
   */
  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      AlbumId albumId, ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      ArtistId artistId, ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      AlbumId albumId, ProductId productId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      ArtistId artistId, ProductId productId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }
}
