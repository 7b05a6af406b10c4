/*
 * Carries one boolean navigation argument, quitActivityOnBack, for the favourite playlists screen,
 * held in a private map under that string key. Instances come from fromBundle or
 * fromSavedStateHandle, which store false when the key is missing, or from Builder, whose entries
 * the private constructor copies in. toBundle and toSavedStateHandle write the value back under
 * the same key, and equals, hashCode and toString all read it through getQuitActivityOnBack.
 */
package com.ralbenor.favouritesbrowser.ui.playlists;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FavouritePlaylistsFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the value is stored boxed as a Boolean and unboxed by the
   * casts in the getters.
   */
  private final HashMap arguments = new HashMap();

  private FavouritePlaylistsFragmentArgs() {
  }

  /**
   * Copies the entries instead of keeping the Builder's map, so setter calls made on the Builder
   * after build() leave this instance unchanged.
   */
  private FavouritePlaylistsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FavouritePlaylistsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouritePlaylistsFragmentArgs __result = new FavouritePlaylistsFragmentArgs();
    // The bundle's class loader is set before any value is read, which matters when a bundle holds
    // custom Parcelable values.
    bundle.setClassLoader(FavouritePlaylistsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // A missing key falls back to false, so every instance made here holds the key.
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FavouritePlaylistsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouritePlaylistsFragmentArgs __result = new FavouritePlaylistsFragmentArgs();
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      // The stored object is unboxed to boolean, so a null stored under the key throws
      // NullPointerException here.
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    // Instances from either factory always hold the key, but one built from a Builder that never
    // had setQuitActivityOnBack called has none, and unboxing the missing value throws
    // NullPointerException.
    return (boolean) arguments.get("quitActivityOnBack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // When the key is absent, false is written instead, so the bundle always carries the argument.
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
    FavouritePlaylistsFragmentArgs that = (FavouritePlaylistsFragmentArgs) object;
    // Key presence is compared before the values, so an instance without the key never equals one
    // that has it.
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
    // Starts from 1 and adds the flag: true gives 31 * 1 + 1 = 32, and false gives 31.
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FavouritePlaylistsFragmentArgs{"
        + "quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FavouritePlaylistsFragmentArgs original) {
      // Starts from the original's entries, so only values set afterwards differ from it.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FavouritePlaylistsFragmentArgs build() {
      FavouritePlaylistsFragmentArgs result = new FavouritePlaylistsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
