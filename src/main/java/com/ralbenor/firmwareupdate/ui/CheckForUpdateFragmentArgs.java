/*
 * Holds the three navigation arguments of the update-check destination in one string-keyed map and
 * converts them to and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle
 * require productId and parentGraphDirections to be present and non-null, throwing
 * IllegalArgumentException otherwise, and fill forceDark with true when it is absent. The Builder
 * gathers the same keys, and build copies its map into a new instance, so later Builder changes
 * never reach an object already built. equals, hashCode and toString all read the values through
 * the getters.
 */
package com.ralbenor.firmwareupdate.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class CheckForUpdateFragmentArgs implements NavArgs {
  /**
   * Keys are "productId", "parentGraphDirections" and "forceDark"; the raw map stores boxed
   * values, so every getter casts on read.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Starts empty; the two static factories then fill the map key by key.
   */
  private CheckForUpdateFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CheckForUpdateFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries so the new instance does not share the caller's map object with the
    // Builder.
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CheckForUpdateFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CheckForUpdateFragmentArgs __result = new CheckForUpdateFragmentArgs();
    // Setting the class loader lets the Bundle unmarshal Parcelable or Serializable values of this
    // module's own types when get is called below.
    bundle.setClassLoader(CheckForUpdateFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // Checks the declared type at runtime: a ProductId that is neither Parcelable nor
      // Serializable could not have been stored in a Bundle, so this fails with
      // UnsupportedOperationException before any read.
      if (!Parcelable.class.isAssignableFrom(ProductId.class) && !Serializable.class.isAssignableFrom(ProductId.class)) {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      ProductId productId;
      // The untyped get returns whatever object was stored under the key; the cast throws
      // ClassCastException if it is not a ProductId.
      productId = (ProductId) bundle.get("productId");
      // A key that is present but holds null is rejected just like a missing key, only with a
      // different message.
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
      if (!Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) && !Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
        throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      NestedGraphDirectionQueue parentGraphDirections;
      parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
    }
    // forceDark is optional; for example, a bundle holding only productId and
    // parentGraphDirections yields getForceDark() == true.
    if (bundle.containsKey("forceDark")) {
      boolean forceDark;
      forceDark = bundle.getBoolean("forceDark");
      __result.arguments.put("forceDark", forceDark);
    } else {
      __result.arguments.put("forceDark", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CheckForUpdateFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CheckForUpdateFragmentArgs __result = new CheckForUpdateFragmentArgs();
    // Applies the same presence and null checks as fromBundle, without the class-loader step or
    // the Parcelable/Serializable type guards.
    if (savedStateHandle.contains("productId")) {
      ProductId productId;
      productId = savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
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
    if (savedStateHandle.contains("forceDark")) {
      boolean forceDark;
      // The generic get is unboxed into a primitive boolean, so a stored value of another type
      // fails with ClassCastException.
      forceDark = savedStateHandle.get("forceDark");
      __result.arguments.put("forceDark", forceDark);
    } else {
      __result.arguments.put("forceDark", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ProductId getProductId() {
    // Every instance built by the factories or by the two-argument Builder holds this key, because
    // each of those paths rejects a missing or null productId.
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public NestedGraphDirectionQueue getParentGraphDirections() {
    return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  public boolean getForceDark() {
    // Unboxes the stored Boolean.
    return (boolean) arguments.get("forceDark");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys present in the map; because Parcelable is tested first, a type
    // implementing both interfaces is stored with putParcelable.
    Bundle __result = new Bundle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // A null value also takes the putParcelable branch, which stores null under the key.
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
    if (arguments.containsKey("forceDark")) {
      boolean forceDark = (boolean) arguments.get("forceDark");
      __result.putBoolean("forceDark", forceDark);
    } else {
      // An absent forceDark is written as true, the same default the two factories use, so
      // fromBundle(toBundle()) still reads true.
      __result.putBoolean("forceDark", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Follows the same branch order as toBundle; set takes either cast value, so both branches
    // store the object itself.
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
    if (arguments.containsKey("forceDark")) {
      boolean forceDark = (boolean) arguments.get("forceDark");
      __result.set("forceDark", forceDark);
    } else {
      // Same default of true as in toBundle.
      __result.set("forceDark", true);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    // Compares key presence before values, so two instances that differ only in whether a key was
    // set are unequal.
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    CheckForUpdateFragmentArgs that = (CheckForUpdateFragmentArgs) object;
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
    if (arguments.containsKey("forceDark") != that.arguments.containsKey("forceDark")) {
      return false;
    }
    if (getForceDark() != that.getForceDark()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the three values with the usual multiplier 31; for example, with both object hashes
    // 0 and forceDark true: 1*31+0 = 31, 31*31+0 = 961, 961*31+1 = 29792.
    int result = 1;
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    result = 31 * result + (getForceDark() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CheckForUpdateFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + ", forceDark=" + getForceDark()
        + "}";
  }

  /**
   * Starts either from the two required values or from a copy of an existing instance's map;
   * setters overwrite one key each and return the Builder for chaining.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductId productId,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // The explicit checks are needed because @NonNull is only an annotation and does not stop a
      // null reaching this constructor at runtime.
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CheckForUpdateFragmentArgs original) {
      // putAll copies the map entries, while the ProductId and NestedGraphDirectionQueue objects
      // themselves are shared with the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CheckForUpdateFragmentArgs build() {
      // The private constructor copies the map again, so setters called on this Builder afterwards
      // do not change the returned instance.
      CheckForUpdateFragmentArgs result = new CheckForUpdateFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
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
    public Builder setForceDark(boolean forceDark) {
      // No null check is needed because the parameter is a primitive boolean, which is boxed on
      // put.
      this.arguments.put("forceDark", forceDark);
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

    @SuppressWarnings("unchecked")
    public boolean getForceDark() {
      // Reads the same boxed value that setForceDark or the copied map put under "forceDark".
      return (boolean) arguments.get("forceDark");
    }
  }
}
