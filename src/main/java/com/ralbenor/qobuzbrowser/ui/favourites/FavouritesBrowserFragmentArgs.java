/*
 * Carries the one required Favourite argument for the favourites browser screen and converts it
 * between a Bundle or SavedStateHandle and a typed getter. Values come in through fromBundle,
 * fromSavedStateHandle or the Builder. They are kept in a HashMap under the key "Favourite", and
 * toBundle and toSavedStateHandle write them back under that same key. Each entry path shown
 * either stores a non-null Favourite or throws IllegalArgumentException.
 */
package com.ralbenor.qobuzbrowser.ui.favourites;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class FavouritesBrowserFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private FavouritesBrowserFragmentArgs() {
  }

  /**
   * Copies the given entries, so a Builder whose own map changes after build() does not alter this
   * instance.
   */
  private FavouritesBrowserFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouritesBrowserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouritesBrowserFragmentArgs __result = new FavouritesBrowserFragmentArgs();
    // Sets the class loader so the Bundle can unmarshal the app's own Favourite class; without it,
    // reading a custom Parcelable or Serializable value can fail.
    bundle.setClassLoader(FavouritesBrowserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("Favourite")) {
      // The check is on the declared type, so it gives the same answer on every call, and it fails
      // before the value is read.
      if (!Parcelable.class.isAssignableFrom(Favourite.class)
          && !Serializable.class.isAssignableFrom(Favourite.class)) {
        throw new UnsupportedOperationException(Favourite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Favourite Favourite;
      Favourite = (Favourite) bundle.get("Favourite");
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("Favourite", Favourite);
    }
    else {
      throw new IllegalArgumentException("Required argument \"Favourite\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouritesBrowserFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouritesBrowserFragmentArgs __result = new FavouritesBrowserFragmentArgs();
    // A missing key or a null value raises IllegalArgumentException, as in fromBundle, but the
    // value is read without a class loader or type check.
    if (savedStateHandle.contains("Favourite")) {
      Favourite Favourite;
      Favourite = savedStateHandle.get("Favourite");
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("Favourite", Favourite);
    }
    else {
      throw new IllegalArgumentException("Required argument \"Favourite\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public Favourite getFavourite() {
    // The raw map holds the value as Object, so it is cast back to Favourite here.
    return (Favourite) arguments.get("Favourite");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("Favourite")) {
      Favourite Favourite = (Favourite) arguments.get("Favourite");
      // The type test uses Favourite.class rather than the instance, so the branch is fixed for
      // the class; a null value would take the Parcelable branch and be stored as a null
      // Parcelable.
      if (Parcelable.class.isAssignableFrom(Favourite.class) || Favourite == null) {
        __result.putParcelable("Favourite", (Parcelable) Parcelable.class.cast(Favourite));
      }
      else if (Serializable.class.isAssignableFrom(Favourite.class)) {
        __result.putSerializable("Favourite", (Serializable) Serializable.class.cast(Favourite));
      }
      else {
        throw new UnsupportedOperationException(Favourite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("Favourite")) {
      Favourite Favourite = (Favourite) arguments.get("Favourite");
      if (Parcelable.class.isAssignableFrom(Favourite.class) || Favourite == null) {
        __result.set("Favourite", (Parcelable) Parcelable.class.cast(Favourite));
      }
      else if (Serializable.class.isAssignableFrom(Favourite.class)) {
        __result.set("Favourite", (Serializable) Serializable.class.cast(Favourite));
      }
      else {
        throw new UnsupportedOperationException(Favourite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    FavouritesBrowserFragmentArgs that = (FavouritesBrowserFragmentArgs) object;
    // Key presence is compared first, then the values through Favourite.equals, with two nulls
    // counted as equal.
    if (arguments.containsKey("Favourite") != that.arguments.containsKey("Favourite")) {
      return false;
    }
    if (getFavourite() != null ? !getFavourite().equals(that.getFavourite()) : that.getFavourite() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: a Favourite whose hashCode is 5 gives 31 * 1 + 5 = 36, and a null value
    // gives 31, so equal instances hash alike as equals requires.
    result = 31 * result + (getFavourite() != null ? getFavourite().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FavouritesBrowserFragmentArgs{"
        + "Favourite=" + getFavourite()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries of an existing instance so the value can be replaced without touching the
     * original; the Favourite object itself is shared, not cloned.
     */
    public Builder(@NonNull FavouritesBrowserFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull Favourite Favourite) {
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Favourite", Favourite);
    }

    @NonNull
    public FavouritesBrowserFragmentArgs build() {
      // The private constructor copies this map, so the builder can still be changed and reused
      // after build().
      FavouritesBrowserFragmentArgs result = new FavouritesBrowserFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setFavourite(@NonNull Favourite Favourite) {
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Favourite", Favourite);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Favourite getFavourite() {
      return (Favourite) arguments.get("Favourite");
    }
  }
}
