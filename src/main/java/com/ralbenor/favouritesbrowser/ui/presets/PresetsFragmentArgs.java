/*
 * Holds the single quitActivityOnBack flag passed when navigating to the presets screen, stored
 * under that string key in a private map. fromBundle and fromSavedStateHandle read it and default
 * it to false, Builder assembles it by hand, and toBundle and toSavedStateHandle write it out
 * again. Equality, hashing and the string form all go through getQuitActivityOnBack.
 */
package com.ralbenor.favouritesbrowser.ui.presets;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PresetsFragmentArgs implements NavArgs {
  /**
   * Map from argument name to boxed Boolean; the getters cast and unbox the value.
   */
  private final HashMap arguments = new HashMap();

  private PresetsFragmentArgs() {
  }

  /**
   * Entries are copied, not shared, so later changes to the Builder's map do not reach this
   * instance.
   */
  private PresetsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PresetsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PresetsFragmentArgs __result = new PresetsFragmentArgs();
    // Sets the class loader on the bundle before reading, which matters when a bundle holds custom
    // Parcelable values.
    bundle.setClassLoader(PresetsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      // An absent key is stored as false, so instances from this factory always contain the key.
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PresetsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PresetsFragmentArgs __result = new PresetsFragmentArgs();
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      // get returns an object that is unboxed here, so a null value under the key throws
      // NullPointerException.
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    // Present for factory-made instances; an instance built from a Builder whose setter was never
    // called lacks the key, and the unboxing then throws NullPointerException.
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
      // Writes false for a missing key, so the bundle always carries the argument.
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle: the handle gets the stored value, or false when the key is absent.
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
    PresetsFragmentArgs that = (PresetsFragmentArgs) object;
    // An instance lacking the key never equals one that has it, whatever their values.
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
    // One field folded into the usual 31-based scheme: true yields 31 * 1 + 1 = 32, false yields
    // 31.
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PresetsFragmentArgs{"
        + "quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PresetsFragmentArgs original) {
      // Copies the original's entries, so a built copy matches the original until a setter changes
      // it.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PresetsFragmentArgs build() {
      PresetsFragmentArgs result = new PresetsFragmentArgs(arguments);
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
