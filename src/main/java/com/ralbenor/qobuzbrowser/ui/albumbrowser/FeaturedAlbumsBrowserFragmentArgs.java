/*
 * Carries the single required argument of the featured albums browser, a FeaturedAlbums value
 * stored under the key featuredAlbum. It passes between a navigation Bundle or a SavedStateHandle
 * and a typed getter. The from methods require the key to be present and non-null, and throw
 * IllegalArgumentException otherwise. The to methods write it back under the same name. Builder
 * applies the same rule on every set and copies its map into a new instance on build.
 */
package com.ralbenor.qobuzbrowser.ui.albumbrowser;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.media.FeaturedAlbums;

import java.io.Serializable;
import java.util.HashMap;

public class FeaturedAlbumsBrowserFragmentArgs implements NavArgs {
  /**
   * Holds at most the one featuredAlbum entry. Every public way of getting an instance leaves it
   * filled and non-null.
   */
  private final HashMap arguments = new HashMap();

  private FeaturedAlbumsBrowserFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FeaturedAlbumsBrowserFragmentArgs(HashMap argumentsMap) {
    // Entries are copied, so a Builder edited after build does not change this instance, though
    // the FeaturedAlbums object is shared.
    this.arguments.putAll(argumentsMap);
  }

  public static FeaturedAlbumsBrowserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FeaturedAlbumsBrowserFragmentArgs __result = new FeaturedAlbumsBrowserFragmentArgs();
    // Setting the class loader lets a FeaturedAlbums stored as Parcelable or Serializable resolve
    // to the app's class on read.
    bundle.setClassLoader(FeaturedAlbumsBrowserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("featuredAlbum")) {
      FeaturedAlbums featuredAlbum;
      // The test is on the class, not the value. A FeaturedAlbums type that is neither Parcelable
      // nor Serializable would make any bundle holding the key throw
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(FeaturedAlbums.class) || Serializable.class.isAssignableFrom(FeaturedAlbums.class)) {
        featuredAlbum = (FeaturedAlbums) bundle.get("featuredAlbum");
      } else {
        throw new UnsupportedOperationException(FeaturedAlbums.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (featuredAlbum == null) {
        throw new IllegalArgumentException("Argument \"featuredAlbum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("featuredAlbum", featuredAlbum);
    } else {
      throw new IllegalArgumentException("Required argument \"featuredAlbum\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FeaturedAlbumsBrowserFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FeaturedAlbumsBrowserFragmentArgs __result = new FeaturedAlbumsBrowserFragmentArgs();
    if (savedStateHandle.contains("featuredAlbum")) {
      FeaturedAlbums featuredAlbum;
      // No type check happens here. A stored value of another type fails with ClassCastException
      // at this assignment, and a null fails below.
      featuredAlbum = savedStateHandle.get("featuredAlbum");
      if (featuredAlbum == null) {
        throw new IllegalArgumentException("Argument \"featuredAlbum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("featuredAlbum", featuredAlbum);
    } else {
      throw new IllegalArgumentException("Required argument \"featuredAlbum\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public FeaturedAlbums getFeaturedAlbum() {
    return (FeaturedAlbums) arguments.get("featuredAlbum");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("featuredAlbum")) {
      FeaturedAlbums featuredAlbum = (FeaturedAlbums) arguments.get("featuredAlbum");
      // Parcelable wins over Serializable when the class is both, and the branch is fixed by the
      // class, not by the stored value.
      if (Parcelable.class.isAssignableFrom(FeaturedAlbums.class) || featuredAlbum == null) {
        __result.putParcelable("featuredAlbum", Parcelable.class.cast(featuredAlbum));
      } else if (Serializable.class.isAssignableFrom(FeaturedAlbums.class)) {
        __result.putSerializable("featuredAlbum", Serializable.class.cast(featuredAlbum));
      } else {
        throw new UnsupportedOperationException(FeaturedAlbums.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, so fromSavedStateHandle can read the result back under the same key.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("featuredAlbum")) {
      FeaturedAlbums featuredAlbum = (FeaturedAlbums) arguments.get("featuredAlbum");
      if (Parcelable.class.isAssignableFrom(FeaturedAlbums.class) || featuredAlbum == null) {
        __result.set("featuredAlbum", Parcelable.class.cast(featuredAlbum));
      } else if (Serializable.class.isAssignableFrom(FeaturedAlbums.class)) {
        __result.set("featuredAlbum", Serializable.class.cast(featuredAlbum));
      } else {
        throw new UnsupportedOperationException(FeaturedAlbums.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    FeaturedAlbumsBrowserFragmentArgs that = (FeaturedAlbumsBrowserFragmentArgs) object;
    // The key is always present, so equality comes down to FeaturedAlbums.equals on the stored
    // values.
    if (arguments.containsKey("featuredAlbum") != that.arguments.containsKey("featuredAlbum")) {
      return false;
    }
    if (getFeaturedAlbum() != null ? !getFeaturedAlbum().equals(that.getFeaturedAlbum()) : that.getFeaturedAlbum() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With value hash h the result is 31 + h, wrapping on int overflow.
    result = 31 * result + (getFeaturedAlbum() != null ? getFeaturedAlbum().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FeaturedAlbumsBrowserFragmentArgs{"
        + "featuredAlbum=" + getFeaturedAlbum()
        + "}";
  }

  /**
   * Requires a FeaturedAlbums up front or copies an existing instance. This is the only way to get
   * an args object with a different value, since the args class has no setter.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FeaturedAlbums featuredAlbum) {
      if (featuredAlbum == null) {
        throw new IllegalArgumentException("Argument \"featuredAlbum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("featuredAlbum", featuredAlbum);
    }

    @SuppressWarnings("unchecked")
    public Builder(FeaturedAlbumsBrowserFragmentArgs original) {
      // Copies the original's entry, so later setFeaturedAlbum calls leave the original unchanged.
      // A null original throws NullPointerException.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FeaturedAlbumsBrowserFragmentArgs build() {
      // Every build returns a new instance holding a copy of the current map, so repeated builds
      // are independent of each other.
      FeaturedAlbumsBrowserFragmentArgs result = new FeaturedAlbumsBrowserFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setFeaturedAlbum(@NonNull FeaturedAlbums featuredAlbum) {
      if (featuredAlbum == null) {
        throw new IllegalArgumentException("Argument \"featuredAlbum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("featuredAlbum", featuredAlbum);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FeaturedAlbums getFeaturedAlbum() {
      return (FeaturedAlbums) arguments.get("featuredAlbum");
    }
  }
}
