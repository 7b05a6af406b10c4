/*
 * Builds navigation actions that carry a genre identifier from the genre search screen to the
 * album or artist browser destinations. It also re-exposes four graph-wide actions by delegating
 * to SearchNavGraphDirections. Callers get an action from a static factory, may replace its genre
 * through the setter, and hand it to a navigation controller, which reads getActionId and
 * getArguments. Each local action keeps its arguments in a private map under the key "genreId", so
 * equality, hashing and the outgoing bundle all derive from that one entry plus the action ID.
 */
package com.ralbenor.search.ui.genre;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.GenreId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.search.R;
import com.ralbenor.search.SearchNavGraphDirections;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchAlbumFragment;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchArtistFragment;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchGenreFragment;
import com.ralbenor.search.SearchNavGraphDirections.ActionGlobalSearchPlaylistFragment;

import java.io.Serializable;
import java.util.HashMap;

public class SearchGenreFragmentDirections {
  /**
   * The private constructor keeps the class a holder of static factories, with no instances.
   */
  private SearchGenreFragmentDirections() {
  }

  @NonNull
  public static ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment actionSearchGenreFragmentToSearchGenreAlbumBrowserFragment(
      @NonNull GenreId genreId) {
    // The action's constructor rejects null with IllegalArgumentException, so a returned action
    // starts with a non-null genreId entry.
    return new ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment(genreId);
  }

  @NonNull
  public static ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment actionSearchGenreFragmentToSearchGenreArtistBrowserFragment(
      @NonNull GenreId genreId) {
    return new ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment(genreId);
  }

  @NonNull
  public static ActionGlobalSearchPlaylistFragment actionGlobalSearchPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    // Delegates to the graph-level factory, so the action ID and the argument handling come from
    // SearchNavGraphDirections, not from this class.
    return SearchNavGraphDirections.actionGlobalSearchPlaylistFragment(playlistId);
  }

  @NonNull
  public static ActionGlobalSearchAlbumFragment actionGlobalSearchAlbumFragment(
      @NonNull ProductId productId, @NonNull AlbumId albumId) {
    // The product ID comes first and the album ID second here, while the artist and genre
    // factories take their own ID first and the product second.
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

  /**
   * Action toward the album browser with one required argument. It stays mutable through
   * setGenreId, so the same instance can be changed before navigating.
   */
  public static class ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment implements NavDirections {
    /**
     * Raw map from argument name to value; the key "genreId" must match the name the destination
     * reads from its bundle.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come from the static factory on the outer class.
     */
    private ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment(@NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
    }

    @NonNull
    public ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment setGenreId(
        @NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the earlier value under the same key; returning this allows chained calls.
      this.arguments.put("genreId", genreId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so edits to the returned bundle do not reach this
      // action's map.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("genreId")) {
        GenreId genreId = (GenreId) arguments.get("genreId");
        // The class checks test the declared type, not the runtime object. If GenreId implements
        // Parcelable, the value is stored as a parcelable; a null value also takes this branch and
        // is stored as a null parcelable.
        if (Parcelable.class.isAssignableFrom(GenreId.class) || genreId == null) {
          __outBundle.putParcelable("genreId", (Parcelable) Parcelable.class.cast(genreId));
        } else if (Serializable.class.isAssignableFrom(GenreId.class)) {
          __outBundle.putSerializable("genreId", (Serializable) Serializable.class.cast(genreId));
        } else {
          // Reached when a non-null value's type is neither Parcelable nor Serializable, so the
          // failure shows up when the bundle is requested, not when the action is created.
          throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Resource ID of this action in the navigation graph; the navigation controller resolves the
      // destination from it.
      return R.id.action_searchGenreFragment_to_searchGenreAlbumBrowserFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GenreId getGenreId() {
      return (GenreId) arguments.get("genreId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment that = (ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment) object;
        // Compares key presence first, so an absent entry and an entry holding null are not
        // treated as equal.
        if (arguments.containsKey("genreId") != that.arguments.containsKey("genreId")) {
          return false;
        }
        // Null-tolerant comparison that defers to GenreId.equals when this side holds a value.
        if (getGenreId() != null ? !getGenreId().equals(that.getGenreId()) : that.getGenreId() != null) {
          return false;
        }
        if (getActionId() != that.getActionId()) {
          return false;
        }
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines with multiplier 31: for a genre hash h and action ID a, the result is
      // 31*(31+h)+a, i.e. 961+31h+a, with int overflow wrapping silently.
      result = 31 * result + (getGenreId() != null ? getGenreId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchGenreFragmentToSearchGenreAlbumBrowserFragment(actionId=" + getActionId() + "){"
          + "genreId=" + getGenreId()
          + "}";
    }
  }

  /**
   * Same structure as the album action but with its own action ID. Two actions holding an equal
   * genre are still unequal across the two classes, because equals checks getClass first.
   */
  public static class ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment(@NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
    }

    @NonNull
    public ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment setGenreId(
        @NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("genreId")) {
        GenreId genreId = (GenreId) arguments.get("genreId");
        if (Parcelable.class.isAssignableFrom(GenreId.class) || genreId == null) {
          __outBundle.putParcelable("genreId", (Parcelable) Parcelable.class.cast(genreId));
        } else if (Serializable.class.isAssignableFrom(GenreId.class)) {
          __outBundle.putSerializable("genreId", (Serializable) Serializable.class.cast(genreId));
        } else {
          throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // A distinct resource ID from the album action, and it feeds into equals, hashCode and
      // toString.
      return R.id.action_searchGenreFragment_to_searchGenreArtistBrowserFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GenreId getGenreId() {
      return (GenreId) arguments.get("genreId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment that = (ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment) object;
        if (arguments.containsKey("genreId") != that.arguments.containsKey("genreId")) {
          return false;
        }
        if (getGenreId() != null ? !getGenreId().equals(that.getGenreId()) : that.getGenreId() != null) {
          return false;
        }
        if (getActionId() != that.getActionId()) {
          return false;
        }
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getGenreId() != null ? getGenreId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchGenreFragmentToSearchGenreArtistBrowserFragment(actionId=" + getActionId() + "){"
          + "genreId=" + getGenreId()
          + "}";
    }
  }
}
