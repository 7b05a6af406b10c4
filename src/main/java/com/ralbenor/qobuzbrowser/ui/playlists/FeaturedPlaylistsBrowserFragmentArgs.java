/*
 * Holds the featured-playlists screen's navigation arguments, which are one required String,
 * playlistCategoryId. fromBundle or fromSavedStateHandle check it and copy it into a private map.
 * getPlaylistCategoryId reads it, and toBundle and toSavedStateHandle write it back. A Builder can
 * start from an id or an existing instance and produce new instances. Every entry point rejects a
 * missing or null id with IllegalArgumentException, so every instance carries a non-null id.
 */
package com.ralbenor.qobuzbrowser.ui.playlists;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FeaturedPlaylistsBrowserFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name and holds only "playlistCategoryId".
   */
  private final HashMap arguments = new HashMap();

  private FeaturedPlaylistsBrowserFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FeaturedPlaylistsBrowserFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so the builder stays independent of the built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FeaturedPlaylistsBrowserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FeaturedPlaylistsBrowserFragmentArgs __result = new FeaturedPlaylistsBrowserFragmentArgs();
    // Lets the bundle resolve any app classes it holds when its contents are unparcelled.
    bundle.setClassLoader(FeaturedPlaylistsBrowserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("playlistCategoryId")) {
      String playlistCategoryId;
      // getString returns null for a value that is not a String. The next check turns that into an
      // exception.
      playlistCategoryId = bundle.getString("playlistCategoryId");
      // An empty string passes; only null is rejected.
      if (playlistCategoryId == null) {
        throw new IllegalArgumentException("Argument \"playlistCategoryId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("playlistCategoryId", playlistCategoryId);
    } else {
      throw new IllegalArgumentException("Required argument \"playlistCategoryId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FeaturedPlaylistsBrowserFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FeaturedPlaylistsBrowserFragmentArgs __result = new FeaturedPlaylistsBrowserFragmentArgs();
    if (savedStateHandle.contains("playlistCategoryId")) {
      String playlistCategoryId;
      // The generic get is inferred as String. A stored value of another type fails here with
      // ClassCastException.
      playlistCategoryId = savedStateHandle.get("playlistCategoryId");
      if (playlistCategoryId == null) {
        throw new IllegalArgumentException("Argument \"playlistCategoryId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("playlistCategoryId", playlistCategoryId);
    } else {
      throw new IllegalArgumentException("Required argument \"playlistCategoryId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPlaylistCategoryId() {
    return (String) arguments.get("playlistCategoryId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // True for every instance, since each creation path stores the id.
    if (arguments.containsKey("playlistCategoryId")) {
      String playlistCategoryId = (String) arguments.get("playlistCategoryId");
      __result.putString("playlistCategoryId", playlistCategoryId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("playlistCategoryId")) {
      String playlistCategoryId = (String) arguments.get("playlistCategoryId");
      // The id is stored unchanged under the same key, so fromSavedStateHandle can read it back.
      __result.set("playlistCategoryId", playlistCategoryId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FeaturedPlaylistsBrowserFragmentArgs that = (FeaturedPlaylistsBrowserFragmentArgs) object;
    // Presence is compared first, then the value, using a null-safe equals.
    if (arguments.containsKey("playlistCategoryId") != that.arguments.containsKey("playlistCategoryId")) {
      return false;
    }
    if (getPlaylistCategoryId() != null ? !getPlaylistCategoryId().equals(that.getPlaylistCategoryId()) : that.getPlaylistCategoryId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // For an id whose hashCode is h, the result is 31 + h.
    __result = 31 * __result + (getPlaylistCategoryId() != null ? getPlaylistCategoryId().hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "FeaturedPlaylistsBrowserFragmentArgs{"
        + "playlistCategoryId=" + getPlaylistCategoryId()
        + "}";
  }

  /**
   * Copies or creates an argument map, allows the id to be replaced, and builds new instances from
   * it.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FeaturedPlaylistsBrowserFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String playlistCategoryId) {
      // Rejects null at run time because the annotation alone does not enforce it.
      if (playlistCategoryId == null) {
        throw new IllegalArgumentException("Argument \"playlistCategoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistCategoryId", playlistCategoryId);
    }

    @NonNull
    public FeaturedPlaylistsBrowserFragmentArgs build() {
      // Passes the builder's map, which the constructor copies, so building twice yields two
      // independent instances.
      FeaturedPlaylistsBrowserFragmentArgs result = new FeaturedPlaylistsBrowserFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPlaylistCategoryId(@NonNull String playlistCategoryId) {
      if (playlistCategoryId == null) {
        throw new IllegalArgumentException("Argument \"playlistCategoryId\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier id and returns this builder for chaining.
      this.arguments.put("playlistCategoryId", playlistCategoryId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPlaylistCategoryId() {
      return (String) arguments.get("playlistCategoryId");
    }
  }
}
