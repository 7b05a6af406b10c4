/*
 * Gives the genre album browser screen the search graph's global actions to the playlist, album,
 * artist and genre screens. Each static method returns the action built by the matching
 * SearchNavGraphDirections factory and adds no checks or state of its own.
 */
package com.ralbenor.search.ui.genre;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.GenreId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.search.SearchNavGraphDirections;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchAlbumFragment;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchArtistFragment;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchGenreFragment;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchPlaylistFragment;

public class SearchGenreAlbumBrowserFragmentDirections {
  /**
   * Private constructor: callers use only the static methods.
   */
  private SearchGenreAlbumBrowserFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalSearchPlaylistFragment actionGlobalSearchPlaylistFragment(
      @NonNull PlaylistId pid) {
    return SearchNavGraphDirections.actionGlobalSearchPlaylistFragment(pid);
  }

  @NonNull
  public static ActionGlobalSearchAlbumFragment actionGlobalSearchAlbumFragment(
      @NonNull ProductId productId, @NonNull AlbumId albumId) {
    // Argument order is product id then album id, which is the reverse of the artist and genre
    // actions, where the product id comes second.
    return SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId);
  }

  @NonNull
  public static ActionGlobalSearchArtistFragment actionGlobalSearchArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalSearchGenreFragment actionGlobalSearchGenreFragment(
      @NonNull GenreId genreId, @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchGenreFragment(genreId, productId);
  }
}
