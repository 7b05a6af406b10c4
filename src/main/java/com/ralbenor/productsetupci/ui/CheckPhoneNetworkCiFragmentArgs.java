/*
 * Holds the two required arguments of the phone network check screen, a ProductId and a
 * NestedGraphDirectionQueue, in a private map. It converts them to and from a Bundle or a
 * SavedStateHandle. fromBundle and fromSavedStateHandle rebuild an instance and throw
 * IllegalArgumentException when either key is absent. toBundle and toSavedStateHandle write
 * whichever keys the map holds, under the same names. Instances offer no setters. The nested
 * Builder works on its own map, and build copies that map into a new instance.
 */
package com.ralbenor.productsetupci.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class CheckPhoneNetworkCiFragmentArgs implements NavArgs {
  /**
   * Keys are "productId" and "parentGraphDirections". Every conversion method reads and writes
   * these exact strings.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty. The two static factories fill it directly after reading their source.
   */
  @SuppressWarnings("unchecked")
  private CheckPhoneNetworkCiFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CheckPhoneNetworkCiFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries, so later edits through the Builder that supplied this map do not reach
    // this instance.
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CheckPhoneNetworkCiFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CheckPhoneNetworkCiFragmentArgs __result = new CheckPhoneNetworkCiFragmentArgs();
    // Setting this class's loader lets the bundle find the ProductId and queue classes when it
    // unparcels them on the reads below.
    bundle.setClassLoader(CheckPhoneNetworkCiFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // The check is on the class, not the value. The value is then read with the untyped
      // bundle.get and cast. A key that is present but mapped to null is stored as null for
      // productId.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        ProductId productId = (ProductId) bundle.get("productId");
        __result.arguments.put("productId", productId);
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Neither argument has a default, so a bundle missing a key cannot produce an instance.
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
        // Unlike productId, a parentGraphDirections key present with a null value is rejected.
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
  public static CheckPhoneNetworkCiFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CheckPhoneNetworkCiFragmentArgs __result = new CheckPhoneNetworkCiFragmentArgs();
    // SavedStateHandle needs no class-loader step or type check. The stored value is cast
    // directly, so a value of another type fails with ClassCastException.
    if (savedStateHandle.contains("productId")) {
      ProductId productId = (ProductId) savedStateHandle.get("productId");
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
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

  @SuppressWarnings({"unchecked","GetterOnBuilder"})
  @NonNull
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings({"unchecked","GetterOnBuilder"})
  @NonNull
  public NestedGraphDirectionQueue getParentGraphDirections() {
    return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // For each present key, a Parcelable type or a null value goes through putParcelable, and
      // otherwise a Serializable type goes through putSerializable. The test uses the declared
      // class, so every non-null value takes the same branch.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    // Mirrors toBundle but writes into a fresh SavedStateHandle with set. The Parcelable and
    // Serializable casts change only the static type, and the same object is stored.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.set("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CheckPhoneNetworkCiFragmentArgs that = (CheckPhoneNetworkCiFragmentArgs) object;
    // Key presence is compared before values, so a missing key and a key holding null do not count
    // as equal.
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
      return false;
    }
    if (arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
      return false;
    }
    // Equality of the queue depends entirely on NestedGraphDirectionQueue.equals, which decides
    // whether two argument sets with separate queue objects match.
    if (getParentGraphDirections() != null ? !getParentGraphDirections().equals(that.getParentGraphDirections()) : that.getParentGraphDirections() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Null values contribute 0. With both values null: result = 31 * 1 + 0 = 31, then 31 * 31 + 0
    // = 961.
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CheckPhoneNetworkCiFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  /**
   * Mutable companion for creating or altering arguments before building. Its map is separate from
   * any instance it starts from.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CheckPhoneNetworkCiFragmentArgs original) {
      // Copies the entries, so setters on this builder leave original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductId productId,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // Only parentGraphDirections is null-checked here. productId is stored as given.
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @NonNull
    public CheckPhoneNetworkCiFragmentArgs build() {
      // The map is copied by the private constructor, so this builder can keep being changed and
      // reused to produce further independent instances.
      CheckPhoneNetworkCiFragmentArgs result = new CheckPhoneNetworkCiFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public CheckPhoneNetworkCiFragmentArgs.Builder setProductId(@NonNull ProductId productId) {
      // As in the constructor, productId is stored without a null check, and the builder is
      // returned for chaining.
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CheckPhoneNetworkCiFragmentArgs.Builder setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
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
