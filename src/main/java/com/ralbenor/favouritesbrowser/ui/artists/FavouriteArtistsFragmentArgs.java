/*
 * Holds one boolean navigation argument, quitActivityOnBack, for the favourite-artists screen and
 * converts it between a Bundle, a SavedStateHandle and a typed getter. fromBundle and
 * fromSavedStateHandle fill the private map and fall back to false when the key is missing.
 * toBundle and toSavedStateHandle write the value back under the same key. The nested Builder
 * either copies an existing instance's map or starts empty, lets the flag be set, and build()
 * copies that map into a new instance. equals, hashCode and toString all read the value through
 * the getter.
 */
package com.ralbenor.favouritesbrowser.ui.artists;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FavouriteArtistsFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. Both factories always put a Boolean under
   * "quitActivityOnBack", so the getter can unbox it for instances they create.
   */
  private final HashMap arguments = new HashMap();

  private FavouriteArtistsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FavouriteArtistsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the builder's map do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
@NonNull
  public static FavouriteArtistsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouriteArtistsFragmentArgs __result = new FavouriteArtistsFragmentArgs();
    // Sets the loader before any value is read, so entries in the bundle are unparcelled with this
    // class's class loader.
    bundle.setClassLoader(FavouriteArtistsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // A missing key means false, so an empty Bundle gives getQuitActivityOnBack() == false.
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
@NonNull
  public static FavouriteArtistsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouriteArtistsFragmentArgs __result = new FavouriteArtistsFragmentArgs();
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // Uses the same false default as fromBundle, so both sources agree when the key is absent.
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    // The entry must exist. Unboxing a null from a map built by an empty Builder throws
    // NullPointerException.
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
      // Writes false when the entry is absent, so the returned Bundle always carries the key.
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
    FavouriteArtistsFragmentArgs that = (FavouriteArtistsFragmentArgs) object;
    // Instances differ when only one of them holds the entry, even before the values are compared.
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
    // Gives 31 for false (31*1+0) and 32 for true (31*1+1).
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FavouriteArtistsFragmentArgs{"
        + "quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  public static final class Builder {
    /**
     * Stays empty until setQuitActivityOnBack runs or the copying constructor fills it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(FavouriteArtistsFragmentArgs original) {
      // Copies the entries, so edits made through the builder leave original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public FavouriteArtistsFragmentArgs build() {
      // The constructor copies the map, so this builder can keep being changed and built again
      // without affecting earlier results.
      FavouriteArtistsFragmentArgs result = new FavouriteArtistsFragmentArgs(arguments);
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
      // Follows the same rule as the outer getter: it throws if the flag was never set or copied
      // in.
      return (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
