/*
 * Holds the single boolean navigation argument quitActivityOnBack and moves it between a Bundle, a
 * SavedStateHandle and a private map. fromBundle and fromSavedStateHandle read the key, fall back
 * to false when it is absent, and fill the map. The getter, equals, hashCode and toString then
 * read that map. toBundle and toSavedStateHandle write the same key back out. The nested Builder
 * starts from an empty map or a copy of an existing instance's map and hands it to the private
 * constructor in build.
 */
package com.ralbenor.favouritesbrowser.ui.albums;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FavouriteAlbumsFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name, holding the boolean in boxed form; nothing writes to it once a factory
   * method or build has returned the instance.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private FavouriteAlbumsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FavouriteAlbumsFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later setter calls on the Builder that supplied argumentsMap
    // do not change this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouriteAlbumsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouriteAlbumsFragmentArgs result = new FavouriteAlbumsFragmentArgs();
    // The class loader is set before any read so that the Bundle can unmarshal values of the app's
    // own classes.
    bundle.setClassLoader(FavouriteAlbumsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // A missing key is stored as false, so every instance returned here holds the key.
      result.arguments.put("quitActivityOnBack", false);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouriteAlbumsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouriteAlbumsFragmentArgs result = new FavouriteAlbumsFragmentArgs();
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // Uses the same default as fromBundle, so both sources give the same result when the key is
      // missing.
      result.arguments.put("quitActivityOnBack", false);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    // Casts and unboxes the stored value; for instances from the two factory methods this is
    // either the value read or the false default.
    return (boolean) arguments.get("quitActivityOnBack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      // This branch runs only for an instance built from a Builder whose setter was never called,
      // and it writes the same false default that fromBundle would supply.
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.set("quitActivityOnBack", quitActivityOnBack);
    } else {
      // Mirrors toBundle, so a handle written here reads back through fromSavedStateHandle to an
      // equal instance.
      __result.set("quitActivityOnBack", false);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    FavouriteAlbumsFragmentArgs that = (FavouriteAlbumsFragmentArgs) object;
    // Key presence is compared first, so two instances are unequal when only one of them holds the
    // argument.
    if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
      return false;
    }
    if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starting from 1, the result is 31 * 1 + 1 = 32 for true and 31 for false, so equal instances
    // hash alike.
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "FavouriteAlbumsFragmentArgs{"
        + "quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * Collects arguments before build; setters return the builder for chaining, and each build call
   * gives the new instance its own copy of the map.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FavouriteAlbumsFragmentArgs original) {
      // Copies rather than shares the original's map, so changing the builder leaves the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FavouriteAlbumsFragmentArgs build() {
      FavouriteAlbumsFragmentArgs result = new FavouriteAlbumsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Replaces any value copied from an original instance.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
