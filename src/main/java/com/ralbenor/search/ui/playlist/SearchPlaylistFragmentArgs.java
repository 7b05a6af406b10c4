/*
 * Holds the one required playlist identifier for the playlist search screen and converts it
 * between a Bundle, a SavedStateHandle and this object. fromBundle and fromSavedStateHandle read
 * the "playlistId" key and reject a missing or null value. toBundle and toSavedStateHandle write
 * the value back under the same key, so it survives a round trip through either container. Builder
 * either copies an existing instance or starts from an ID, and build hands its map to a new
 * instance, which copies it.
 */
package com.ralbenor.search.ui.playlist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.PlaylistId;

import java.io.Serializable;
import java.util.HashMap;

public class SearchPlaylistFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. Every public path into this class either puts a non-null value
   * under "playlistId" or throws, so getPlaylistId returns a value for instances made here.
   */
  private final HashMap arguments = new HashMap();

  private SearchPlaylistFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SearchPlaylistFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later setPlaylistId calls on a builder do not alter an args
    // object it already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchPlaylistFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchPlaylistFragmentArgs __result = new SearchPlaylistFragmentArgs();
    // Sets the class loader before reading, so unparcelling a PlaylistId uses the loader that
    // loaded this class.
    bundle.setClassLoader(SearchPlaylistFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("playlistId")) {
      // Checks the declared type; when it passes, the value is read with a plain get and a cast.
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || Serializable.class.isAssignableFrom(PlaylistId.class)) {
        PlaylistId playlistId;
        // A value of another type stored under this key fails here with ClassCastException.
        playlistId = (PlaylistId) bundle.get("playlistId");
        if (playlistId == null) {
          throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("playlistId", playlistId);
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key and a null value are separate failures, both thrown as
      // IllegalArgumentException with different messages.
      throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public PlaylistId getPlaylistId() {
    return (PlaylistId) arguments.get("playlistId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("playlistId")) {
      PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
      // As in the reader, the branch is chosen by declared type. A Parcelable PlaylistId goes in
      // through putParcelable, which fromBundle's get can read back.
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
        __result.putParcelable("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
      } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
        __result.putSerializable("playlistId", (Serializable) Serializable.class.cast(playlistId));
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // A fresh handle is built on each call, under the same key as the bundle form, so
    // fromSavedStateHandle can read it back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("playlistId")) {
      PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
        __result.set("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
      } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
        __result.set("playlistId", (Serializable) Serializable.class.cast(playlistId));
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchPlaylistFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchPlaylistFragmentArgs __result = new SearchPlaylistFragmentArgs();
    if (savedStateHandle.contains("playlistId")) {
      PlaylistId playlistId;
      // The generic get infers PlaylistId, so a stored value of another type fails with
      // ClassCastException at this assignment.
      playlistId = savedStateHandle.get("playlistId");
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("playlistId", playlistId);
    } else {
      throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object != null && getClass() == object.getClass()) {
      SearchPlaylistFragmentArgs that = (SearchPlaylistFragmentArgs) object;
      // Checks key presence before comparing values, so an absent entry differs from one holding
      // null.
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one argument the hash is 31 + h for a playlist hash h, or 31 when the value is null.
    result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchPlaylistFragmentArgs{"
        + "playlistId=" + getPlaylistId()
        + "}";
  }

  /**
   * Used to derive changed args: copy an existing instance or start from an ID, set a new
   * playlist, then build a separate object.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SearchPlaylistFragmentArgs original) {
      // Copies the map entries, so setters on this builder leave the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
    }

    @NonNull
    public SearchPlaylistFragmentArgs build() {
      // The new instance copies the builder's map, so the builder can be reused after build
      // without changing the result.
      SearchPlaylistFragmentArgs result = new SearchPlaylistFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPlaylistId(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PlaylistId getPlaylistId() {
      return (PlaylistId) arguments.get("playlistId");
    }
  }
}
