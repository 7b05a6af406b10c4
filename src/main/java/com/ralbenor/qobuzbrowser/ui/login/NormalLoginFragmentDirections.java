/*
 * Lists the navigation actions that can be reached from the normal login screen. Its own action
 * leads to the home screen, carries no arguments, and is an ActionOnlyNavDirections built from a
 * single action id. The other static methods forward to NavGraphDirections, passing their
 * arguments through and returning the global action objects unchanged.
 */
package com.ralbenor.qobuzbrowser.ui.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.R;

public class NormalLoginFragmentDirections {
  /**
   * Private constructor, because the class exposes only static methods.
   */
  private NormalLoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLoginFragmentToHome() {
    // Each call creates a new object, and the home screen receives an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_home);
  }

  /**
   * Global actions shared with the other screens' direction classes. Ids such as playingAlbumId
   * and playingArtistId are forwarded exactly as given, and this class performs no null checks on
   * them.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NonNull ArtistId artistId, @NonNull String displayName) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment( artistId,  displayName);
  }

  public static @NonNull NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId playingAlbumId) {
    return NavGraphDirections.actionGlobalAlbumFragment( albumId,  playingAlbumId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId playingArtistId) {
    return NavGraphDirections.actionGlobalArtistFragment( artistId,  playingArtistId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment( playlistId);
  }

  /**
   * Takes no arguments, like the login and home actions above.
   */
  public static @NonNull NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId playingAlbumId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment( albumId,  playingAlbumId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment( playlistId);
  }

  /**
   * The artist id and the ProductId are passed on in the same order they are received.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId playingArtistId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment( artistId,  playingArtistId);
  }
}
