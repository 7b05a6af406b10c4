/*
 * Holds the two navigation arguments of a destination, productId and parentGraphDirections, in an
 * untyped key-to-value map. Instances come from a Bundle or a SavedStateHandle, whose readers
 * throw IllegalArgumentException when either key is missing or when parentGraphDirections is null.
 * The Builder also produces instances and enforces the same non-null rule on entry. toBundle and
 * toSavedStateHandle write the map back out, choosing Parcelable or Serializable storage from the
 * declared type of each value. equals and hashCode compare both entries, so two instances made
 * from equal values are equal.
 */
package com.ralbenor.productsetupleouniti.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class CheckPhoneNetworkLeoUnitiFragmentArgs implements NavArgs {
  /**
   * Keys are the bundle key names; values are stored without type checks and read back by cast in
   * the getters.
   */
  private final HashMap arguments = new HashMap();

  private CheckPhoneNetworkLeoUnitiFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CheckPhoneNetworkLeoUnitiFragmentArgs(HashMap argumentsMap) {
    // The entries are copied, so later puts on the Builder's map leave an instance already built
    // unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CheckPhoneNetworkLeoUnitiFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CheckPhoneNetworkLeoUnitiFragmentArgs __result = new CheckPhoneNetworkLeoUnitiFragmentArgs();
    // The class loader must be set before get, or the bundle cannot unparcel ProductId and
    // NestedGraphDirectionQueue values defined in this app.
    bundle.setClassLoader(CheckPhoneNetworkLeoUnitiFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // This check depends only on the type, not on the value. If ProductId were neither
      // Parcelable nor Serializable, the method would throw UnsupportedOperationException rather
      // than attempt the cast.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        // A key that is present but maps to null is accepted for productId, unlike
        // parentGraphDirections below.
        ProductId productId = (ProductId) bundle.get("productId");
        __result.arguments.put("productId", productId);
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
      if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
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

  @NonNull
  @SuppressWarnings("unchecked")
  public static CheckPhoneNetworkLeoUnitiFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CheckPhoneNetworkLeoUnitiFragmentArgs __result = new CheckPhoneNetworkLeoUnitiFragmentArgs();
    // Unlike fromBundle, no interface check is made here. The stored value is cast directly, so a
    // value of the wrong type throws ClassCastException.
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

  @SuppressWarnings({"unchecked","GrazieInspection"})
  @Nullable
  public ProductId getProductId() {
    // Returns null both for a stored null and for a missing key, so use the map itself to tell the
    // two apart.
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings({"unchecked","GrazieInspection"})
  @NonNull
  public NestedGraphDirectionQueue getParentGraphDirections() {
    return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A key missing from the map is left out of the bundle instead of being written as null.
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // A null value always takes the Parcelable branch, so a null productId is written with
      // putParcelable whatever ProductId implements. putSerializable is used only for a non-null
      // value of a type that is not Parcelable.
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
    // Uses the same dispatch as toBundle, but stores values in a fresh SavedStateHandle through
    // set.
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

  @SuppressWarnings({"unchecked","GrazieInspection"})
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CheckPhoneNetworkLeoUnitiFragmentArgs that = (CheckPhoneNetworkLeoUnitiFragmentArgs) object;
    // Key presence is compared first, so an absent key and a key mapped to null make two instances
    // unequal even though both getters return null.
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
    int result = 1;
    // The standard 31-multiplier combine: with both values null the result is 31 * (31 * 1 + 0) +
    // 0 = 961.
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CheckPhoneNetworkLeoUnitiFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  /**
   * Collects argument values and builds immutable instances from them. parentGraphDirections is
   * checked for null on every path into the map, and productId is stored as given.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductId productId,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // productId is stored before the null check on parentGraphDirections, but if that check
      // throws, the half-filled builder is never returned.
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CheckPhoneNetworkLeoUnitiFragmentArgs original) {
      // The original's entries are copied, so setters on this builder never change the original
      // instance.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CheckPhoneNetworkLeoUnitiFragmentArgs build() {
      // Each build copies the current map, so one builder can make several independent instances,
      // and later setter calls affect only later builds.
      CheckPhoneNetworkLeoUnitiFragmentArgs result = new CheckPhoneNetworkLeoUnitiFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProductId(@NonNull ProductId productId) {
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings({"unchecked","GrazieInspection"})
    @NonNull
    public Builder setParentGraphDirections(@NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @SuppressWarnings({"unchecked","GrazieInspection"})
    @Nullable
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings({"unchecked","GrazieInspection"})
    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
      return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }
  }
}
