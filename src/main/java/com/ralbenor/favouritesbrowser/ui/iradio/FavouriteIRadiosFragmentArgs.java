/*
 * Carries the single navigation argument quitActivityOnBack, a boolean, for the FavouriteIRadios
 * destination, stored in a raw HashMap under its own name. fromBundle and fromSavedStateHandle
 * fill the map from either Android container and put false when the key is absent. toBundle and
 * toSavedStateHandle write the value back under the same key, so a value survives a round trip.
 * Builder is a second way in: it fills its own map and hands it to the private copying
 * constructor. equals, hashCode and toString all read through getQuitActivityOnBack.
 */
package com.ralbenor.favouritesbrowser.ui.iradio;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FavouriteIRadiosFragmentArgs implements NavArgs {
  /**
   * The only store for argument values, keyed by argument name with the flag held as a boxed
   * Boolean; the map is raw, so every read needs an unchecked cast, which the SuppressWarnings
   * annotations silence.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by both static factories, which put every key themselves.
   */
  private FavouriteIRadiosFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FavouriteIRadiosFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this object's own map, so later setter calls on the Builder that
    // built it do not alter an args object already returned.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FavouriteIRadiosFragmentArgs fromBundle(
      @NonNull Bundle bundle) {
    FavouriteIRadiosFragmentArgs __result = new FavouriteIRadiosFragmentArgs();
    // Makes the Bundle resolve anything it unparcels with this class's loader before values are
    // read.
    bundle.setClassLoader(FavouriteIRadiosFragmentArgs.class.getClassLoader());
    // An absent key means the default false; for example an empty Bundle gives
    // getQuitActivityOnBack() == false, and one holding quitActivityOnBack=true gives true.
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouriteIRadiosFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouriteIRadiosFragmentArgs __result = new FavouriteIRadiosFragmentArgs();
    // Follows the same default rule as fromBundle; the stored object is unboxed into the local
    // boolean.
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    return (boolean) arguments.get("quitActivityOnBack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // When the key is missing false is written, so the returned Bundle always carries
    // quitActivityOnBack.
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, writing into a fresh SavedStateHandle instead.
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.set("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.set("quitActivityOnBack", false);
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
    FavouriteIRadiosFragmentArgs that = (FavouriteIRadiosFragmentArgs) object;
    // Key presence is compared before the value; with this one argument, two objects from the
    // factories are equal exactly when both flags match.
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
    // Folding from 1 with the multiplier 31 gives 31 for false (31*1+0) and 32 for true (31*1+1).
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FavouriteIRadiosFragmentArgs{"
        + "quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * Holds its own map, which starts either empty or as a copy of an existing args object's
   * entries.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull FavouriteIRadiosFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FavouriteIRadiosFragmentArgs build() {
      FavouriteIRadiosFragmentArgs result = new FavouriteIRadiosFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Replaces any earlier value and returns this builder, so calls can be chained before build.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
