/*
 * Holds the self-help screen's single required string argument, reads it from a Bundle or
 * SavedStateHandle, and writes it back to either form. Both factories throw
 * IllegalArgumentException when the key is missing or its value is null, using a different message
 * for each case. An instance from a factory or a builder therefore always contains a non-null URL.
 * Builder keeps its own map, and build() copies that map into a new instance, so changing the
 * builder afterwards does not alter instances already built.
 */
package com.ralbenor.garnolix.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation"})
public class SelfHelpFragmentArgs implements NavArgs {
  // Raw map from argument name to value. "selfHelpUrl" is the only key used.
  private final HashMap arguments = new HashMap();

  // Used only by the factories, which fill the map right after construction.
  private SelfHelpFragmentArgs() {
  }

  private SelfHelpFragmentArgs(HashMap argumentsMap) {
    // Copies the entries instead of keeping the builder's map, so later builder edits stay out of
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SelfHelpFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelfHelpFragmentArgs __result = new SelfHelpFragmentArgs();
    // Sets the class loader before the first read, so values the Bundle unparcels are loaded with
    // this class's loader.
    bundle.setClassLoader(SelfHelpFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selfHelpUrl")) {
      String selfHelpUrl;
      // A present key with a null value is rejected just below, with a different message from the
      // missing-key case.
      selfHelpUrl = bundle.getString("selfHelpUrl");
      if (selfHelpUrl == null) {
        throw new IllegalArgumentException("Argument \"selfHelpUrl\" is marked as non-null " +
            "but was passed a null value.");
      }
      __result.arguments.put("selfHelpUrl", selfHelpUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"selfHelpUrl\" is missing and " +
          "does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SelfHelpFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    SelfHelpFragmentArgs __result = new SelfHelpFragmentArgs();
    if (savedStateHandle.contains("selfHelpUrl")) {
      String selfHelpUrl;
      // The generic get is assigned to a String, so a stored value of another type fails with
      // ClassCastException rather than the IllegalArgumentException below.
      selfHelpUrl = savedStateHandle.get("selfHelpUrl");
      if (selfHelpUrl == null) {
        throw new IllegalArgumentException("Argument \"selfHelpUrl\" is marked as non-null " +
            "but was passed a null value.");
      }
      __result.arguments.put("selfHelpUrl", selfHelpUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"selfHelpUrl\" is missing and " +
          "does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSelfHelpUrl() {
    // Never null for an instance built by this class, because every construction path stores a
    // non-null value.
    return (String) arguments.get("selfHelpUrl");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selfHelpUrl")) {
      String selfHelpUrl = (String) arguments.get("selfHelpUrl");
      __result.putString("selfHelpUrl", selfHelpUrl);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Returns a fresh handle on each call; changes made to it do not flow back into this object.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("selfHelpUrl")) {
      String selfHelpUrl = (String) arguments.get("selfHelpUrl");
      __result.set("selfHelpUrl", selfHelpUrl);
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
    SelfHelpFragmentArgs that = (SelfHelpFragmentArgs) object;
    if (arguments.containsKey("selfHelpUrl") != that.arguments.containsKey("selfHelpUrl")) {
      return false;
    }
    if (getSelfHelpUrl() != null ? !getSelfHelpUrl().equals(that.getSelfHelpUrl()) : that.getSelfHelpUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: URL "a" (hash 97) gives 31*1 + 97 = 128.
    result = 31 * result + (getSelfHelpUrl() != null ? getSelfHelpUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelfHelpFragmentArgs{"
        + "selfHelpUrl=" + getSelfHelpUrl()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SelfHelpFragmentArgs original) {
      // Copies the original's entries, so setters on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String selfHelpUrl) {
      if (selfHelpUrl == null) {
        throw new IllegalArgumentException("Argument \"selfHelpUrl\" is marked as non-null " +
            "but was passed a null value.");
      }
      this.arguments.put("selfHelpUrl", selfHelpUrl);
    }

    @NonNull
    public SelfHelpFragmentArgs build() {
      // Each call returns a new instance holding a snapshot of the builder's current map.
      SelfHelpFragmentArgs result = new SelfHelpFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSelfHelpUrl(@NonNull String selfHelpUrl) {
      if (selfHelpUrl == null) {
        throw new IllegalArgumentException("Argument \"selfHelpUrl\" is marked as non-null " +
            "but was passed a null value.");
      }
      this.arguments.put("selfHelpUrl", selfHelpUrl);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelfHelpUrl() {
      return (String) arguments.get("selfHelpUrl");
    }
  }
}
