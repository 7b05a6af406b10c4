/*
 * Typed arguments for the phone-network check screen: a ProductId and the parent graph's
 * NestedGraphDirectionQueue, both required. Values live in a string-keyed map and enter it from a
 * Bundle through fromBundle, from a SavedStateHandle through fromSavedStateHandle, or through
 * Builder. toBundle and toSavedStateHandle write them back under the same keys, so each pair
 * round-trips. parentGraphDirections is checked for null at every entry point, while productId is
 * stored as found.
 */
package com.ralbenor.productsetupmusoqb.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class CheckPhoneNetworkMusoQbFragmentArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private CheckPhoneNetworkMusoQbFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CheckPhoneNetworkMusoQbFragmentArgs(@NonNull HashMap argumentsMap) {
    // putAll copies the entries, so a Builder changed after build() leaves the args it produced
    // untouched; the value objects themselves are shared.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CheckPhoneNetworkMusoQbFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CheckPhoneNetworkMusoQbFragmentArgs __result = new CheckPhoneNetworkMusoQbFragmentArgs();
    // The bundle is given this class's loader before any value is read, so app-defined types such
    // as ProductId are unmarshalled with it.
    bundle.setClassLoader(CheckPhoneNetworkMusoQbFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // Type support is checked on the class, not the value: unless ProductId implements
      // Parcelable or Serializable, UnsupportedOperationException is thrown even though the key is
      // present.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        // A value of another type under this key fails here with ClassCastException, while a
        // stored null passes through unchecked.
        ProductId productId = (ProductId) bundle.get("productId");
        __result.arguments.put("productId", productId);
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is an error because the argument has no default value to fall back on.
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
        // Unlike productId, a null parentGraphDirections read from the bundle is rejected with
        // IllegalArgumentException.
        if (parentGraphDirections == null) {
          throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("parentGraphDirections", parentGraphDirections);
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CheckPhoneNetworkMusoQbFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CheckPhoneNetworkMusoQbFragmentArgs __result = new CheckPhoneNetworkMusoQbFragmentArgs();
    if (savedStateHandle.contains("productId")) {
      // SavedStateHandle.get is generic, so no interface check is needed here; a wrong stored type
      // surfaces as ClassCastException at this assignment.
      ProductId productId = savedStateHandle.get("productId");
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = savedStateHandle.get("parentGraphDirections");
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
    // Only keys present in the map are written, and the Parcelable-first choice mirrors the checks
    // in fromBundle, so fromBundle(args.toBundle()) restores both values.
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // A null productId takes the Parcelable branch, where Parcelable.class.cast(null) is null,
      // so a null entry is written under the key instead of the key being dropped; fromBundle then
      // reads it back as null.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
        __outBundle.putParcelable("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
      } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        __outBundle.putSerializable("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Follows the same Parcelable-then-Serializable choice as toBundle but writes into a new
    // handle, whose keys fromSavedStateHandle reads back.
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __outSavedStateHandle.set("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __outSavedStateHandle.set("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("parentGraphDirections")) {
      NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
        __outSavedStateHandle.set("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
      } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        __outSavedStateHandle.set("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
      } else {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outSavedStateHandle;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CheckPhoneNetworkMusoQbFragmentArgs that = (CheckPhoneNetworkMusoQbFragmentArgs) object;
    // Key presence is compared before values, so an entry holding null differs from an absent one.
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    // Each value is compared with its own equals, and two nulls count as equal.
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
    int result = 1;
    // Hashes the same two values that equals compares, using 0 for null, so equal args always hash
    // alike.
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CheckPhoneNetworkMusoQbFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  /**
   * Builder starts from both required values or from an existing args object, lets either value be
   * replaced, and produces a new args object on each build() call.
   */
  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductId productId,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CheckPhoneNetworkMusoQbFragmentArgs original) {
      // Copies the map entries, so changes made through this builder leave original untouched; the
      // ProductId and queue objects themselves are shared.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CheckPhoneNetworkMusoQbFragmentArgs build() {
      // Each call gives a separate args object with its own copy of the current entries, and the
      // builder can keep being used afterwards.
      CheckPhoneNetworkMusoQbFragmentArgs result = new CheckPhoneNetworkMusoQbFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProductId(@NonNull ProductId productId) {
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // Same null rule as the constructor; a rejected call throws before the put, so the previous
      // value stays in place.
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public ProductId getProductId() {
      // Reads the builder's current value, reflecting any setter calls made since construction.
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
      return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }
  }
}
