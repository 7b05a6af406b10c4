/*
 * Holds the two navigation arguments of the remote-control streamer screen, a ProductId and a
 * NestedGraphDirectionQueue, in one map keyed by argument name. Instances come from fromBundle or
 * fromSavedStateHandle when the screen is opened or restored, or from the nested Builder. toBundle
 * and toSavedStateHandle write them back out under the same keys. Both readers require both keys
 * and throw IllegalArgumentException when one is missing, and parentGraphDirections must also be
 * non-null. The key strings "productId" and "parentGraphDirections" are the only link between
 * writer and reader, so they must match on every path.
 */
package com.ralbenor.productsetupstreamer.ui;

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

public class RemoteControlStreamerFragmentArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private RemoteControlStreamerFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private RemoteControlStreamerFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later puts on the source map, such as
    // further Builder setter calls, do not change this object.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RemoteControlStreamerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RemoteControlStreamerFragmentArgs __result = new RemoteControlStreamerFragmentArgs();
    // Lets the Bundle find the app's ProductId and NestedGraphDirectionQueue classes when it
    // unparcels them; without it, reading these custom types can fail with a class-not-found
    // error.
    bundle.setClassLoader(RemoteControlStreamerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // Checks the declared type, not the value, so the read fails early if ProductId could never
      // have been stored in a Bundle.
      if (!Parcelable.class.isAssignableFrom(ProductId.class) && !Serializable.class.isAssignableFrom(ProductId.class)) {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The value is stored as read, so a null productId is accepted here, unlike
      // parentGraphDirections below.
      ProductId productId = (ProductId) bundle.get("productId");
      __result.arguments.put("productId", productId);
    } else {
      // There is no default value, so a Bundle without this key cannot produce arguments.
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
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
  public static RemoteControlStreamerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Mirrors fromBundle but reads objects straight from the handle, so no class loader or type
    // check is needed. A value of another type fails at the cast with ClassCastException.
    RemoteControlStreamerFragmentArgs __result = new RemoteControlStreamerFragmentArgs();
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

  @SuppressWarnings("unchecked")
  @Nullable
  public ProductId getProductId() {
    // Returns null both when the key is absent and when a null was stored.
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public NestedGraphDirectionQueue getParentGraphDirections() {
    // Non-null for any instance made by the two readers or by the two-argument Builder, since each
    // rejects a missing or null value.
    return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys present in the map, so an instance built from a map lacking a key
    // yields a Bundle without it.
    Bundle __result = new Bundle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // The branch is picked by the declared type, except that a null value always takes the
      // Parcelable path and is stored as a null Parcelable. For example, a non-null value whose
      // type is only Serializable goes to putSerializable.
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
    // Uses the same type-based branching as toBundle, so both outputs hold the same keys and
    // values.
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

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RemoteControlStreamerFragmentArgs that = (RemoteControlStreamerFragmentArgs) object;
    // Key presence is compared first, so an instance missing productId differs from one holding a
    // null productId, even though both getters return null.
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
    // Uses the 31-multiplier hash over both values, with null counted as 0. With both values null
    // the result is 31 * (31 * 1 + 0) + 0 = 961. Equal objects have equal values, so they hash
    // alike.
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "RemoteControlStreamerFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  /**
   * Collects the two arguments in its own map until build. Use the two-argument constructor for
   * fresh arguments, or the copy constructor to change an existing set.
   */
  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // Only parentGraphDirections is checked for null here; productId is stored as given.
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull RemoteControlStreamerFragmentArgs original) {
      // Copies the original's entries, so setter calls on this builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public RemoteControlStreamerFragmentArgs build() {
      // The private constructor copies the map, so this builder can keep being changed and built
      // again without affecting earlier results.
      RemoteControlStreamerFragmentArgs result = new RemoteControlStreamerFragmentArgs(arguments);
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
    public Builder setParentGraphDirections(@NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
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
  }
}
