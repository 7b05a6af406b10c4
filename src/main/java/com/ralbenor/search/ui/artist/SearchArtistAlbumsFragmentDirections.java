/*
 * Provides the four global navigation actions available from the artist-albums screen. Each static
 * method passes its non-null ID arguments unchanged to the method of the same name in
 * SearchNavGraphDirections and returns that action. The class holds no state, and its private
 * constructor keeps it from being created.
 */
package com.ralbenor.search.ui.artist;

import androidx.annotation.NonNull;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.GenreId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.search.SearchNavGraphDirections;

public class SearchArtistAlbumsFragmentDirections {
  private SearchArtistAlbumsFragmentDirections() {
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchPlaylistFragment actionGlobalSearchPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return SearchNavGraphDirections.actionGlobalSearchPlaylistFragment(playlistId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchAlbumFragment actionGlobalSearchAlbumFragment(
      @NonNull ProductId productId, @NonNull AlbumId albumId) {
    return SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId);
  }

  /**
   * The order here is artistId then productId, while actionGlobalSearchAlbumFragment takes
   * productId first, so callers must follow each signature.
   */
  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchArtistFragment actionGlobalSearchArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchGenreFragment actionGlobalSearchGenreFragment(
      @NonNull GenreId genreId, @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchGenreFragment(genreId, productId);
  }
}
