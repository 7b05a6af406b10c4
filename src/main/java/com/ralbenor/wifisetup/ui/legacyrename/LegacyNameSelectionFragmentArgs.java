package com.ralbenor.wifisetup.ui.legacyrename;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.ralbenor.wifisetup.model.NaimWifiTarget;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Typed view of the legacy name selection screen's arguments. Its only entry is "wifiTarget", and
 * every public way in rejects null, so getWifiTarget returns non-null on any instance built here.
 */
public class LegacyNameSelectionFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private LegacyNameSelectionFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private LegacyNameSelectionFragmentArgs(HashMap argumentsMap) {
    // Copies the map's entries so that later Builder setter calls do not alter an instance already
    // built. The target object itself is shared, not copied.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LegacyNameSelectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LegacyNameSelectionFragmentArgs __result = new LegacyNameSelectionFragmentArgs();
    // The class loader must be set before any read so the bundle can unparcel NaimWifiTarget, an
    // app class the default loader may not resolve.
    bundle.setClassLoader(LegacyNameSelectionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("wifiTarget")) {
      // Runtime guard on the declared type. A NaimWifiTarget that is neither Parcelable nor
      // Serializable could not have been stored in a Bundle at all.
      if (!Parcelable.class.isAssignableFrom(NaimWifiTarget.class) && !Serializable.class.isAssignableFrom(NaimWifiTarget.class)) {
        throw new UnsupportedOperationException(NaimWifiTarget.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      NaimWifiTarget naimWifiTarget = (NaimWifiTarget) bundle.get("wifiTarget");
      if (naimWifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiTarget", naimWifiTarget);
    } else {
      // There is no default, so a bundle without the key fails here instead of producing args with
      // a null target.
      throw new IllegalArgumentException("Required argument \"wifiTarget\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LegacyNameSelectionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LegacyNameSelectionFragmentArgs __result = new LegacyNameSelectionFragmentArgs();
    // Unlike fromBundle, this path sets no class loader and has no Parcelable/Serializable guard.
    // A value of the wrong type fails at the cast with ClassCastException.
    if (savedStateHandle.contains("wifiTarget")) {
      NaimWifiTarget naimWifiTarget = (NaimWifiTarget) savedStateHandle.get("wifiTarget");
      if (naimWifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiTarget", naimWifiTarget);
    } else {
      throw new IllegalArgumentException("Required argument \"wifiTarget\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public NaimWifiTarget getWifiTarget() {
    return (NaimWifiTarget) arguments.get("wifiTarget");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("wifiTarget")) {
      NaimWifiTarget naimWifiTarget = (NaimWifiTarget) arguments.get("wifiTarget");
      // Parcelable wins when the type is both Parcelable and Serializable. A null value would also
      // take this branch, but the constructors never store one.
      if (Parcelable.class.isAssignableFrom(NaimWifiTarget.class) || naimWifiTarget == null) {
        __result.putParcelable("wifiTarget", (Parcelable) Parcelable.class.cast(naimWifiTarget));
      } else if (Serializable.class.isAssignableFrom(NaimWifiTarget.class)) {
        __result.putSerializable("wifiTarget", (Serializable) Serializable.class.cast(naimWifiTarget));
      } else {
        throw new UnsupportedOperationException(NaimWifiTarget.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("wifiTarget")) {
      NaimWifiTarget naimWifiTarget = (NaimWifiTarget) arguments.get("wifiTarget");
      if (Parcelable.class.isAssignableFrom(NaimWifiTarget.class) || naimWifiTarget == null) {
        __result.set("wifiTarget", (Parcelable) Parcelable.class.cast(naimWifiTarget));
      } else if (Serializable.class.isAssignableFrom(NaimWifiTarget.class)) {
        __result.set("wifiTarget", (Serializable) Serializable.class.cast(naimWifiTarget));
      } else {
        throw new UnsupportedOperationException(NaimWifiTarget.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    LegacyNameSelectionFragmentArgs that = (LegacyNameSelectionFragmentArgs) object;
    // Key presence is compared before the value, so a missing entry and a null entry count as
    // different.
    if (arguments.containsKey("wifiTarget") != that.arguments.containsKey("wifiTarget")) {
      return false;
    }
    if (getWifiTarget() != null ? !getWifiTarget().equals(that.getWifiTarget()) : that.getWifiTarget() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same field as equals, so two args with equal targets give the same hash.
    result = 31 * result + (getWifiTarget() != null ? getWifiTarget().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "LegacyNameSelectionFragmentArgs{"
        + "wifiTarget=" + getWifiTarget()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from the entries of an existing instance, so one argument can be changed without
     * supplying the rest again.
     */
    public Builder(@SuppressWarnings("unused") @NonNull LegacyNameSelectionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull NaimWifiTarget wifiTarget) {
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiTarget", wifiTarget);
    }

    @NonNull
    public LegacyNameSelectionFragmentArgs build() {
      LegacyNameSelectionFragmentArgs result = new LegacyNameSelectionFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setWifiTarget(@NonNull NaimWifiTarget wifiTarget) {
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiTarget", wifiTarget);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NaimWifiTarget getWifiTarget() {
      return (NaimWifiTarget) arguments.get("wifiTarget");
    }
  }
}
