/*
 * Holds two required navigation arguments, an int array named validModels and a
 * NestedGraphDirectionQueue, in a private map. fromBundle and fromSavedStateHandle are the read
 * paths; each rejects a missing key or a null value with IllegalArgumentException. toBundle and
 * toSavedStateHandle write the same keys back, so their output can be read again by the matching
 * reader. Builder keeps its own map, and build copies it into a new instance.
 */
package com.ralbenor.wifisetup.ble.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class BleWifiSetupFragmentArgs implements NavArgs {
  /**
   * Filled only by the two readers or by Builder.build, and no method changes it afterwards. The
   * int array stored in it is still shared by reference.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the static readers, which fill the map themselves.
   */
  private BleWifiSetupFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private BleWifiSetupFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BleWifiSetupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BleWifiSetupFragmentArgs __result = new BleWifiSetupFragmentArgs();
    // Lets the Bundle find this module's classes when it instantiates the stored queue object.
    bundle.setClassLoader(BleWifiSetupFragmentArgs.class.getClassLoader());
    // Both keys are required. A missing key and a key present with a null value each throw
    // IllegalArgumentException, with different messages.
    if (bundle.containsKey("validModels")) {
      int[] validModels;
      validModels = bundle.getIntArray("validModels");
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("validModels", validModels);
    } else {
      throw new IllegalArgumentException("Required argument \"validModels\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections;
      // The test is on the declared class, not the stored value. If the class is neither
      // Parcelable nor Serializable, every read throws UnsupportedOperationException. Otherwise
      // bundle.get plus a cast recovers the value, and a value of another type fails with
      // ClassCastException.
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static BleWifiSetupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Follows the same required-key and null rules as fromBundle, without the class loader step or
    // the Parcelable/Serializable test. The generic get is cast when it is assigned, so a stored
    // value of the wrong type throws ClassCastException there.
    BleWifiSetupFragmentArgs __result = new BleWifiSetupFragmentArgs();
    if (savedStateHandle.contains("validModels")) {
      int[] validModels;
      validModels = savedStateHandle.get("validModels");
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("validModels", validModels);
    } else {
      throw new IllegalArgumentException("Required argument \"validModels\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections;
      parentGraphDirections = savedStateHandle.get("parentGraphDirections");
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public int[] getValidModels() {
    return (int[]) arguments.get("validModels");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public NestedGraphDirectionQueue getParentGraphDirections() {
    return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("validModels")) {
      int[] validModels = (int[]) arguments.get("validModels");
      __result.putIntArray("validModels", validModels);
    }
    if (arguments.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
        __result.putParcelable("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
      } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        __result.putSerializable("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("validModels")) {
      int[] validModels = (int[]) arguments.get("validModels");
      __result.set("validModels", validModels);
    }
    if (arguments.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
        __result.set("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
      } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        __result.set("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    BleWifiSetupFragmentArgs that = (BleWifiSetupFragmentArgs) object;
    if (arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
      return false;
    }
    if (!Arrays.equals(getValidModels(), that.getValidModels())) {
      return false;
    }
    if (arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
      return false;
    }
    if (getParentGraphDirections() != null ? !getParentGraphDirections().equals(that.getParentGraphDirections()) : that.getParentGraphDirections() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + Arrays.hashCode(getValidModels());
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "BleWifiSetupFragmentArgs{"
        + "validModels=" + getValidModels()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  /**
   * Works on its own map. build can be called more than once, and each call gives a new,
   * independent instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(BleWifiSetupFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @NonNull
    public BleWifiSetupFragmentArgs build() {
      BleWifiSetupFragmentArgs result = new BleWifiSetupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setValidModels(@NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setParentGraphDirections(@NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public int[] getValidModels() {
      return (int[]) arguments.get("validModels");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
      return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }
  }
}
