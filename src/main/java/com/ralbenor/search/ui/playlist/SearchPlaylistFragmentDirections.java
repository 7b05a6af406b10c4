/*
 * Gives the playlist search screen its own entry points to four graph-wide destinations: playlist,
 * album, artist and genre. Each method forwards its arguments unchanged to the matching
 * SearchNavGraphDirections factory and returns that action. The class keeps no state; action IDs,
 * null checks and argument bundles come from the returned objects.
 */
package com.ralbenor.search.ui.playlist;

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

public class SearchPlaylistFragmentDirections {
  /**
   * The private constructor means the class only groups static factories.
   */
  private SearchPlaylistFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalSearchPlaylistFragment actionGlobalSearchPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return SearchNavGraphDirections.actionGlobalSearchPlaylistFragment(playlistId);
  }

  @NonNull
  public static ActionGlobalSearchAlbumFragment actionGlobalSearchAlbumFragment(
      @NonNull ProductId productId, @NonNull AlbumId albumId) {
    // Takes the product ID before the album ID, the reverse of the artist and genre factories,
    // where the product comes second.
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
