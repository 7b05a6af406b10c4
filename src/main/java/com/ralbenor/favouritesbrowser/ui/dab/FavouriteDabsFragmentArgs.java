/*
 * Stores the quitActivityOnBack flag for the favourite-dabs screen in a private map and moves it
 * to and from a Bundle or a SavedStateHandle. Both factory methods default the flag to false when
 * the source lacks the key, and both writers emit false when the map lacks it. Builder gives a
 * mutable copy, and build() snapshots it into a new immutable-from-outside instance. Equality,
 * hashing and the string form all go through getQuitActivityOnBack.
 */
package com.ralbenor.favouritesbrowser.ui.dab;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FavouriteDabsFragmentArgs implements NavArgs {
  /**
   * Maps argument names to boxed values. After either factory runs, it always contains the key
   * "quitActivityOnBack".
   */
  private final HashMap arguments = new HashMap();

  private FavouriteDabsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FavouriteDabsFragmentArgs(HashMap argumentsMap) {
    // Snapshots the builder's entries, so this instance does not follow later builder changes.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
@NonNull
  public static FavouriteDabsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouriteDabsFragmentArgs __result = new FavouriteDabsFragmentArgs();
    // The class loader is set before the lookup, so any parcelled entries resolve against this
    // class's loader.
    bundle.setClassLoader(FavouriteDabsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // An absent key falls back to false, so reading from an empty Bundle yields false.
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
@NonNull
  public static FavouriteDabsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouriteDabsFragmentArgs __result = new FavouriteDabsFragmentArgs();
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // Mirrors the Bundle default of false, so both restore paths agree when the key is absent.
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    // A plain unboxing cast. It throws NullPointerException when the map has no entry, as with an
    // empty Builder.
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
      // Puts false for a missing entry, so a Bundle round trip always yields a present key.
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
      // Sets false for a missing entry, keeping the handle consistent with the Bundle form.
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
    FavouriteDabsFragmentArgs that = (FavouriteDabsFragmentArgs) object;
    // A mismatch in presence alone makes the two instances unequal.
    if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
      return false;
    }
    if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Results are 31 when false and 32 when true (31*1 plus 0 or 1).
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FavouriteDabsFragmentArgs{"
        + "quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  public static final class Builder {
    /**
     * Starts empty under the no-argument constructor, so the flag must be set before build() for
     * the getter to work.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(FavouriteDabsFragmentArgs original) {
      // Copies the original's entries, and setting values here never alters original.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public FavouriteDabsFragmentArgs build() {
      // The private constructor copies the map, so repeated build() calls give independent
      // instances.
      FavouriteDabsFragmentArgs result = new FavouriteDabsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      // Throws on unboxing if the flag was neither set nor copied from an original.
      return (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
