/*
 * Exposes the app-wide navigation actions to code in this package as static factories. Each method
 * passes its arguments unchanged to the matching NavGraphDirections factory and returns the object
 * that factory builds, so the argument checks and the destination come from NavGraphDirections.
 */
package com.ralbenor.qobuzbrowser.ui.albumbrowser;

import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;

import org.jetbrains.annotations.NotNull;

public class FeaturedAlbumsBrowserFragmentDirections {
  /**
   * The constructor is private and unused, so this class serves only as a holder for its static
   * methods.
   */
  private FeaturedAlbumsBrowserFragmentDirections() {
  }

  @NotNull
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NotNull ArtistId artistId, @NotNull String folderTitle) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, folderTitle);
  }

  /**
   * Actions that carry no arguments return a plain NavDirections rather than a dedicated action
   * class.
   */
  @NotNull
  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  /**
   * This takes the same two ids as actionGlobalProxyAlbumFragment below; the two differ only in
   * which NavGraphDirections factory they call.
   */
  @NotNull
  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      @NotNull AlbumId albumId, @NotNull ProductId product) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, product);
  }

  @NotNull
  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NotNull ArtistId artistId, @NotNull ProductId product) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, product);
  }

  /**
   * Playlist actions take only a PlaylistId, while the album and artist actions also need a
   * ProductId.
   */
  @NotNull
  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NotNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  @NotNull
  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  @NotNull
  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NotNull AlbumId albumId, @NotNull ProductId product) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, product);
  }

  @NotNull
  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NotNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  @NotNull
  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NotNull ArtistId artistId, @NotNull ProductId product) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, product);
  }
}
