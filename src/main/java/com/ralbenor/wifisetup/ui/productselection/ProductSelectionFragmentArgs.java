package com.ralbenor.wifisetup.ui.productselection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Typed view of the product selection screen's arguments: "validModels", an int array, and
 * "parentGraphDirections", a NestedGraphDirectionQueue. Both are required, and every public way in
 * rejects null for either.
 */
public class ProductSelectionFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ProductSelectionFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ProductSelectionFragmentArgs(HashMap argumentsMap) {
    // Shallow copy of the Builder's entries. Later Builder setters do not reach this instance, but
    // the validModels array is the same object, so writing into it changes both.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductSelectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProductSelectionFragmentArgs __result = new ProductSelectionFragmentArgs();
    // Set before any read so the bundle can unparcel NestedGraphDirectionQueue, an app class the
    // default loader may not resolve.
    bundle.setClassLoader(ProductSelectionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("validModels")) {
      int[] validModels;
      // getIntArray returns null both for a stored null and for a value of another type under this
      // key. Either case fails the check below.
      validModels = bundle.getIntArray("validModels");
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("validModels", validModels);
    } else {
      throw new IllegalArgumentException("Required argument \"validModels\" is missing and does not have an android:defaultValue");
    }
    // validModels is checked first, so a bundle missing both keys reports validModels.
    if (bundle.containsKey("parentGraphDirections")) {
      // Runtime guard on the declared type. A queue type that is neither Parcelable nor
      // Serializable could not travel in a Bundle.
      if (!Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) && !Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductSelectionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProductSelectionFragmentArgs __result = new ProductSelectionFragmentArgs();
    // Values are taken as stored in the handle, with no class loader or type guard. A value of the
    // wrong type fails at the assignment or cast with ClassCastException.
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
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) savedStateHandle.get("parentGraphDirections");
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
    // Returns the stored array itself, not a copy, so a caller that writes into it changes these
    // args.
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
      // The array is put into the Bundle by reference. Writes made to it before the bundle is
      // parcelled show through.
      __result.putIntArray("validModels", validModels);
    }
    if (arguments.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      // Parcelable is preferred when the queue type implements both interfaces. The null test
      // never matters here, since null is rejected on the way in.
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
    ProductSelectionFragmentArgs that = (ProductSelectionFragmentArgs) object;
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
    // Arrays.hashCode hashes the elements, so arrays holding the same models in the same order
    // give the same value. For example, an empty array hashes to 1.
    result = 31 * result + Arrays.hashCode(getValidModels());
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "ProductSelectionFragmentArgs{"
        + "validModels=" + getValidModels()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries of an existing instance, sharing the same array and queue objects rather
     * than duplicating them.
     */
    public Builder(@SuppressWarnings("unused") @NonNull ProductSelectionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * validModels is checked and stored before parentGraphDirections. A null in either one throws,
     * so no Builder is created.
     */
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
    public ProductSelectionFragmentArgs build() {
      ProductSelectionFragmentArgs result = new ProductSelectionFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setValidModels(@NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    public Builder setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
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
