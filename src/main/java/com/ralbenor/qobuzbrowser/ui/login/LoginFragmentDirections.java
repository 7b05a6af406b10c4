/*
 * Gathers the navigation actions available from the login screen. The only local action goes to
 * home and carries no arguments, so it is an ActionOnlyNavDirections with just the action id and
 * an empty argument bundle. Every other method forwards to the matching global action in
 * NavGraphDirections and keeps its argument types and return type, so callers can navigate from
 * login without referring to NavGraphDirections directly.
 */
package com.ralbenor.qobuzbrowser.ui.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.R;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  public static NavDirections actionLoginFragmentToHome() {
    // Home needs no arguments, so the action id alone is enough to navigate.
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_home);
  }

  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      ArtistId artistId, String artistName) {
    // Pure delegation, so any argument checks happen in NavGraphDirections.
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, artistName);
  }

  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      AlbumId albumId, ProductId productId) {
    // Album and proxy-album actions take the same AlbumId and ProductId pair but are separate
    // actions with their own ids.
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      ArtistId artistId, ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      PlaylistId playlistId) {
    // Takes only a PlaylistId, unlike the artist and album actions, which also need a ProductId.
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
    // Mirrors actionGlobalArtistFragment's arguments but resolves to the proxy artist action.
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }
}
