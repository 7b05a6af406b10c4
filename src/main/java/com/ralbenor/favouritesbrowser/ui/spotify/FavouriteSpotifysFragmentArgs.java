/*
 * Carries a single boolean navigation argument, quitActivityOnBack, and converts it to and from an
 * Android Bundle and a SavedStateHandle under one string key. Both static from-methods fill a
 * private map and write false when the key is absent, so instances made that way always hold the
 * key. The to-methods write the value back out, also defaulting to false. The nested Builder fills
 * the same kind of map by hand and passes it to the private constructor, which copies it.
 * Equality, hashing and the text form all read the value through the getter.
 */
package com.ralbenor.favouritesbrowser.ui.spotify;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FavouriteSpotifysFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; its one key is "quitActivityOnBack" with a Boolean value,
   * which each reader unboxes with a cast.
   */
  private final HashMap arguments = new HashMap();

  private FavouriteSpotifysFragmentArgs() {
  }

  /**
   * Copies the entries instead of keeping the caller's map, so later setter calls on a Builder
   * cannot change an instance it already built.
   */
  private FavouriteSpotifysFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * A present key is read with getBoolean and a missing one becomes false, so an empty Bundle
   * gives an instance whose getter returns false.
   */
  @SuppressWarnings("unchecked")
  public static FavouriteSpotifysFragmentArgs fromBundle(Bundle bundle) {
    FavouriteSpotifysFragmentArgs __result = new FavouriteSpotifysFragmentArgs();
    // The class loader is set before any read so that values needing unparcelling can resolve app
    // classes.
    bundle.setClassLoader(FavouriteSpotifysFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  /**
   * Follows the same defaulting as fromBundle, but the value comes back boxed, so a key stored
   * with a null value fails here rather than later in the getter.
   */
  @SuppressWarnings("unchecked")
  public static FavouriteSpotifysFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    FavouriteSpotifysFragmentArgs __result = new FavouriteSpotifysFragmentArgs();
    if (savedStateHandle.contains("quitActivityOnBack")) {
      Boolean quitActivityOnBack;
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      // unboxing rejects a null value
      quitActivityOnBack.booleanValue();
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  /**
   * Unboxes the stored Boolean, so the key must be present; the from-methods ensure that, and a
   * built instance has it only if its Builder had the key.
   */
  public boolean getQuitActivityOnBack() {
    return (boolean) arguments.get("quitActivityOnBack");
  }

  /**
   * The else branch runs only for a Builder-made instance whose builder never had the key, so the
   * returned Bundle always carries it.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  /**
   * Mirrors toBundle, so passing the result to fromSavedStateHandle gives back an equal instance.
   */
  @SuppressWarnings("unchecked")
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

  /**
   * Matches only the exact same class; after that, both must have or both lack the key before the
   * unboxed values are compared.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FavouriteSpotifysFragmentArgs that = (FavouriteSpotifysFragmentArgs) object;
    if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
      return false;
    }
    if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
      return false;
    }
    return true;
  }

  /**
   * Starts at 1 and adds the flag as 1 or 0: 31*1+1 gives 32 for true and 31 for false, so
   * instances that are equal hash alike.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  /**
   * Produces, for example, FavouriteSpotifysFragmentArgs{quitActivityOnBack=true}.
   */
  @Override
  public String toString() {
    return "FavouriteSpotifysFragmentArgs{"
        + "quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * Each build call passes this map to a constructor that copies it, so one Builder can produce
   * several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Seeds the builder with a copy of an existing instance's entries, so a value can be changed
     * without touching that instance.
     */
    @SuppressWarnings("unchecked")
    public Builder(FavouriteSpotifysFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public FavouriteSpotifysFragmentArgs build() {
      FavouriteSpotifysFragmentArgs result = new FavouriteSpotifysFragmentArgs(arguments);
      return result;
    }

    /**
     * Returns this builder for chaining, as in new Builder().setQuitActivityOnBack(true).build().
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    /**
     * With a fresh Builder and no setter call, the map lacks the key and unboxing the null value
     * throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
