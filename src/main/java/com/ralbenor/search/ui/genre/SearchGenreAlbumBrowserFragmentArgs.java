/*
 * Holds the one required genre identifier for the genre album browser screen and converts it
 * between a Bundle, a SavedStateHandle and this typed object. Values arrive through fromBundle,
 * fromSavedStateHandle or the Builder, and each of these rejects a missing or null genreId before
 * storing it in a private map under the key "genreId". toBundle and toSavedStateHandle write that
 * map back out under the same key, so a value read with either factory can be written out again
 * and read back. Equality, hashing and the string form depend only on that one value.
 */
package com.ralbenor.search.ui.genre;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.GenreId;

import java.io.Serializable;
import java.util.HashMap;

public class SearchGenreAlbumBrowserFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name, and the only state of an instance; the key "genreId" must
   * match the string used by every read and write path.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance for the static factories, which fill the map themselves after validating the
   * input.
   */
  private SearchGenreAlbumBrowserFragmentArgs() {
  }

  private SearchGenreAlbumBrowserFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later changes made through the Builder do not reach an
    // instance that is already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchGenreAlbumBrowserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchGenreAlbumBrowserFragmentArgs __result = new SearchGenreAlbumBrowserFragmentArgs();
    // Gives the Bundle this class's loader so it can unparcel the GenreId type when the value is
    // read below.
    bundle.setClassLoader(SearchGenreAlbumBrowserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("genreId")) {
      // A runtime check on the declared type; if GenreId implemented neither interface, the read
      // would stop here with UnsupportedOperationException instead of failing on a cast.
      if (Parcelable.class.isAssignableFrom(GenreId.class) || Serializable.class.isAssignableFrom(GenreId.class)) {
        GenreId genreId = (GenreId) bundle.get("genreId");
        if (genreId == null) {
          throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("genreId", genreId);
      } else {
        throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key and a null value both end in IllegalArgumentException, so an instance built
      // from a Bundle always holds a genre.
      throw new IllegalArgumentException("Required argument \"genreId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchGenreAlbumBrowserFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchGenreAlbumBrowserFragmentArgs __result = new SearchGenreAlbumBrowserFragmentArgs();
    // Unlike fromBundle, this path makes no Parcelable or Serializable check and casts the stored
    // object straight to GenreId.
    if (savedStateHandle.contains("genreId")) {
      GenreId genreId = (GenreId) savedStateHandle.get("genreId");
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("genreId", genreId);
    } else {
      throw new IllegalArgumentException("Required argument \"genreId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public GenreId getGenreId() {
    // Returns null only if the map lacks the key, and the factories and the Builder always add it.
    return (GenreId) arguments.get("genreId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // When the key is absent nothing is written and the caller gets an empty Bundle.
    if (arguments.containsKey("genreId")) {
      GenreId genreId = (GenreId) arguments.get("genreId");
      // A null value also takes the Parcelable branch, because casting null succeeds for either
      // interface and putParcelable then stores a null entry.
      if (Parcelable.class.isAssignableFrom(GenreId.class) || genreId == null) {
        __result.putParcelable("genreId", (Parcelable) Parcelable.class.cast(genreId));
      } else if (Serializable.class.isAssignableFrom(GenreId.class)) {
        __result.putSerializable("genreId", (Serializable) Serializable.class.cast(genreId));
      } else {
        throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("genreId")) {
      GenreId genreId = (GenreId) arguments.get("genreId");
      // Uses the same branch order as toBundle but writes into a fresh SavedStateHandle, which
      // fromSavedStateHandle reads back under the same key.
      if (Parcelable.class.isAssignableFrom(GenreId.class) || genreId == null) {
        __result.set("genreId", (Parcelable) Parcelable.class.cast(genreId));
      } else if (Serializable.class.isAssignableFrom(GenreId.class)) {
        __result.set("genreId", (Serializable) Serializable.class.cast(genreId));
      } else {
        throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SearchGenreAlbumBrowserFragmentArgs that = (SearchGenreAlbumBrowserFragmentArgs) object;
    // Key presence is compared first, so an instance without genreId never equals one that has it,
    // even though the getter returns null in both the absent case and the null-value case.
    if (arguments.containsKey("genreId") != that.arguments.containsKey("genreId")) {
      return false;
    }
    if (getGenreId() != null ? !getGenreId().equals(that.getGenreId()) : that.getGenreId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Seeding with 1 and multiplying by 31 gives 31 + genreId.hashCode(), or 31 when the value is
    // null, which matches equals for equal ids.
    result = 31 * result + (getGenreId() != null ? getGenreId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchGenreAlbumBrowserFragmentArgs{"
        + "genreId=" + getGenreId()
        + "}";
  }

  /**
   * A mutable builder for new or edited arguments; build copies its map, so one builder can
   * produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
    }

    public Builder(@NonNull SearchGenreAlbumBrowserFragmentArgs original) {
      // Copies the original's entries, so edits made through this builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SearchGenreAlbumBrowserFragmentArgs build() {
      SearchGenreAlbumBrowserFragmentArgs result = new SearchGenreAlbumBrowserFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setGenreId(@NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GenreId getGenreId() {
      return (GenreId) arguments.get("genreId");
    }
  }
}
