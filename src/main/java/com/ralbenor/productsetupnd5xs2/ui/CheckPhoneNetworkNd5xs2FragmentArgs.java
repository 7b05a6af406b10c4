/*
 * Holds the two required navigation arguments of the phone network check screen, a product id and
 * a parent graph direction queue, and converts them between a Bundle, a SavedStateHandle and typed
 * getters. fromBundle and fromSavedStateHandle read both keys and throw when either one is absent;
 * toBundle and toSavedStateHandle write them back under the same names. Values live in a HashMap
 * keyed by argument name. The nested Builder keeps a map with the same keys and creates new
 * instances by handing over that map. equals, hashCode and toString all work from the two stored
 * values.
 */
package com.ralbenor.productsetupnd5xs2.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class CheckPhoneNetworkNd5xs2FragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which fill the map themselves.
   */
  private CheckPhoneNetworkNd5xs2FragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CheckPhoneNetworkNd5xs2FragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the builder do not reach an instance that is already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CheckPhoneNetworkNd5xs2FragmentArgs fromBundle(@NonNull Bundle bundle) {
    CheckPhoneNetworkNd5xs2FragmentArgs __result = new CheckPhoneNetworkNd5xs2FragmentArgs();
    // Setting the class loader lets the Bundle unparcel ProductId and NestedGraphDirectionQueue
    // using this module's classes.
    bundle.setClassLoader(CheckPhoneNetworkNd5xs2FragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // Checks the declared type, not the value: a type that is neither Parcelable nor
      // Serializable cannot be held by a Bundle, so reading fails at once.
      if (!Parcelable.class.isAssignableFrom(ProductId.class) && !Serializable.class.isAssignableFrom(ProductId.class)) {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      ProductId productId;
      // The cast throws ClassCastException if the key holds a value of another type; a key that is
      // present but null is stored as null.
      productId = (ProductId) bundle.get("productId");
      __result.arguments.put("productId", productId);
    } else {
      // This argument has no default, so a bundle without the key cannot produce an instance.
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
      if (!Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) && !Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      NestedGraphDirectionQueue parentGraphDirections;
      parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
      // A key that maps to null is rejected with an IllegalArgumentException, just like a missing
      // key.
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
  public static CheckPhoneNetworkNd5xs2FragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CheckPhoneNetworkNd5xs2FragmentArgs __result = new CheckPhoneNetworkNd5xs2FragmentArgs();
    // Uses the same two keys and the same missing-key errors as fromBundle, but without the
    // class-loader step or the declared-type checks.
    if (savedStateHandle.contains("productId")) {
      ProductId productId;
      // The assignment casts the value to ProductId, so a stored value of another type throws
      // ClassCastException here.
      productId = savedStateHandle.get("productId");
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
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
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public NestedGraphDirectionQueue getParentGraphDirections() {
    return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes each stored argument under its own name and picks putParcelable or putSerializable by
    // declared type, so fromBundle can read the result back.
    Bundle __result = new Bundle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // A null value takes the parcelable branch, where the cast of null succeeds and null is
      // stored.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
        __result.putParcelable("parentGraphDirections", Parcelable.class.cast(parentGraphDirections));
      } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        __result.putSerializable("parentGraphDirections", Serializable.class.cast(parentGraphDirections));
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    // Makes the same type choice as toBundle, but both branches call set; the cast only confirms
    // that the handle can keep the value.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.set("productId", Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("productId", Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
        __result.set("parentGraphDirections", Parcelable.class.cast(parentGraphDirections));
      } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        __result.set("parentGraphDirections", Serializable.class.cast(parentGraphDirections));
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    CheckPhoneNetworkNd5xs2FragmentArgs that = (CheckPhoneNetworkNd5xs2FragmentArgs) object;
    // An instance missing a key differs from one that has it, even when the stored value is null.
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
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
    // Example: with product hash p and queue hash q the result is 31*(31*1+p)+q = 961 + 31p + q; a
    // null value contributes 0.
    int result = 1;
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CheckPhoneNetworkNd5xs2FragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  /**
   * Mutable companion for building instances in code; it starts either from both required values
   * or from a copy of an existing instance's map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ProductId productId,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // The queue is checked for null, so passing null throws IllegalArgumentException and no
      // Builder is returned.
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CheckPhoneNetworkNd5xs2FragmentArgs original) {
      // Copies the entries, so changing this builder leaves original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CheckPhoneNetworkNd5xs2FragmentArgs build() {
      // Each build call hands the map to a new instance that copies it, so one builder can produce
      // several independent instances.
      CheckPhoneNetworkNd5xs2FragmentArgs result = new CheckPhoneNetworkNd5xs2FragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProductId(@NonNull ProductId productId) {
      this.arguments.put("productId", productId);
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
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
      return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }
  }
}
