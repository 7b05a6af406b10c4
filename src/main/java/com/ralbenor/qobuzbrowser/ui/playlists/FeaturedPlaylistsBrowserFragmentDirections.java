/*
 * Lists the navigation actions reachable from the featured-playlists screen. Each is a static
 * method that passes its arguments straight to the same-named NavGraphDirections method and
 * returns whatever that gives back. The class holds no state and cannot be instantiated. The
 * actions cover albums-browser, login, album, artist, playlist and switcher destinations, plus
 * proxy album, playlist and artist variants.
 */
package com.ralbenor.qobuzbrowser.ui.playlists;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.NavGraphDirections.ActionGlobalAlbumFragment;
import com.ralbenor.qobuzbrowser.NavGraphDirections.ActionGlobalAlbumsBrowserFragment;
import com.ralbenor.qobuzbrowser.NavGraphDirections.ActionGlobalArtistFragment;
import com.ralbenor.qobuzbrowser.NavGraphDirections.ActionGlobalPlaylistFragment;
import com.ralbenor.qobuzbrowser.NavGraphDirections.ActionGlobalProxyAlbumFragment;
import com.ralbenor.qobuzbrowser.NavGraphDirections.ActionGlobalProxyArtistFragment;
import com.ralbenor.qobuzbrowser.NavGraphDirections.ActionGlobalProxyPlaylistFragment;

public class FeaturedPlaylistsBrowserFragmentDirections {
  /**
   * Private, so only the static methods are used.
   */
  private FeaturedPlaylistsBrowserFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NonNull ArtistId artistId, @NonNull String name) {
    // Needs the artist id and a display name, both marked non-null. Returns the specific action
    // type rather than plain NavDirections.
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, name);
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    // No arguments are needed, so the result is typed only as NavDirections, as with the switcher
    // action.
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static ActionGlobalAlbumFragment actionGlobalAlbumFragment(@NonNull AlbumId albumId,
      @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  @NonNull
  public static ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId,
      @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  @NonNull
  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  @NonNull
  public static ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    // Each proxy variant takes the same arguments as its direct counterpart above.
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  @NonNull
  public static ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }
}
