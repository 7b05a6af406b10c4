/*
 * Gives the top track browser screen static factories for nine global navigation actions. Each one
 * passes its ids, and for the albums browser an artist name, unchanged to the matching
 * NavGraphDirections factory and returns the action built there. No state is kept, and the private
 * constructor prevents instances.
 */
package com.ralbenor.qobuzbrowser.ui.trackbrowser;

import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;

public class QobuzTopTrackBrowserFragmentDirections {
  private QobuzTopTrackBrowserFragmentDirections() {
  }

  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      ArtistId artistId, String artistName) {
    // The artist name is handed over together with the id exactly as given, with no check made
    // here.
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, artistName);
  }

  public static NavDirections actionGlobalLoginFragment() {
    // Takes no arguments, so the result is the plain NavDirections returned by NavGraphDirections.
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(AlbumId albumId,
      ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(ArtistId artistId,
      ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  public static NavDirections actionGlobalSwitcherFragment() {
    // Leads back to the switcher screen through the global action, with no arguments.
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(AlbumId albumId,
      ProductId productId) {
    // Takes the same album and product ids as actionGlobalAlbumFragment, but goes through a
    // separate NavGraphDirections factory.
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(ArtistId artistId,
      ProductId productId) {
    // Mirrors actionGlobalArtistFragment's ids but builds the proxy artist action instead.
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }
}
