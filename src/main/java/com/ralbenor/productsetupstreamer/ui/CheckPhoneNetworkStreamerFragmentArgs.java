/*
 * Holds the arguments of a navigation destination in one map keyed by argument name and converts
 * them to and from a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle require
 * productId and parentGraphDirections, reject a null parentGraphDirections and default
 * isNewClassic to false. toBundle and toSavedStateHandle write the stored values back under the
 * same keys. The nested Builder fills the same kind of map, build() copies it into a new instance,
 * and equals, hashCode and toString read the three values through the getters.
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

public class CheckPhoneNetworkStreamerFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; a key exists only once something has put it, and
   * productId may map to null.
   */
  private final HashMap arguments = new HashMap();

  private CheckPhoneNetworkStreamerFragmentArgs() {
  }

  private CheckPhoneNetworkStreamerFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later Builder changes do not reach an
    // already built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CheckPhoneNetworkStreamerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CheckPhoneNetworkStreamerFragmentArgs __result = new CheckPhoneNetworkStreamerFragmentArgs();
    // Setting the class loader lets the Bundle unparcel ProductId and NestedGraphDirectionQueue
    // values, whose classes the platform's default loader may not be able to find.
    bundle.setClassLoader(CheckPhoneNetworkStreamerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // The check is on the declared class, not the stored value, so if neither interface is
      // implemented, the key being present is enough to throw.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        // productId is not null-checked, so a present key with a null value is stored as null,
        // which getProductId is allowed to return.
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
    if (bundle.containsKey("isNewClassic")) {
      // A missing key never reaches this line; it takes the false default in the else branch
      // instead.
      boolean isNewClassic = bundle.getBoolean("isNewClassic");
      __result.arguments.put("isNewClassic", isNewClassic);
    } else {
      // Unlike the other two arguments, isNewClassic is optional, so a Bundle holding only
      // productId and parentGraphDirections still yields an instance with isNewClassic false.
      __result.arguments.put("isNewClassic", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CheckPhoneNetworkStreamerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CheckPhoneNetworkStreamerFragmentArgs __result = new CheckPhoneNetworkStreamerFragmentArgs();
    // Same rules as fromBundle, but values come straight from the handle with no class-loader or
    // Parcelable/Serializable check.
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
    if (savedStateHandle.contains("isNewClassic")) {
      Boolean isNewClassic = (Boolean) savedStateHandle.get("isNewClassic");
      // Unboxing needs a non-null Boolean under this key; only an absent key falls back to false.
      __result.arguments.put("isNewClassic", isNewClassic.booleanValue());
    } else {
      __result.arguments.put("isNewClassic", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public NestedGraphDirectionQueue getParentGraphDirections() {
    return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsNewClassic() {
    // Boolean.TRUE.equals gives false for a missing key or a null value, so the getter never
    // throws even when setIsNewClassic was never called.
    return Boolean.TRUE.equals(arguments.get("isNewClassic"));
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // A null productId takes this branch whatever the class, because casting null to Parcelable
      // succeeds; the Bundle then keeps the key with a null value.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        // Reached only when ProductId is not Parcelable but is Serializable.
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
    if (arguments.containsKey("isNewClassic")) {
      boolean isNewClassic = (boolean) arguments.get("isNewClassic");
      __result.putBoolean("isNewClassic", isNewClassic);
    } else {
      // isNewClassic is always written, so a round trip through fromBundle gives the same flag
      // even for an instance built without setIsNewClassic.
      __result.putBoolean("isNewClassic", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing each value into a fresh handle so fromSavedStateHandle can read it
    // back under the same keys.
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
    if (arguments.containsKey("isNewClassic")) {
      boolean isNewClassic = (boolean) arguments.get("isNewClassic");
      __result.set("isNewClassic", isNewClassic);
    } else {
      __result.set("isNewClassic", false);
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
    CheckPhoneNetworkStreamerFragmentArgs that = (CheckPhoneNetworkStreamerFragmentArgs) object;
    // Key presence is compared before values, so an instance that maps productId to null differs
    // from one lacking the key, even though both getters return null.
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
    if (arguments.containsKey("isNewClassic") != that.arguments.containsKey("isNewClassic")) {
      return false;
    }
    // The presence check above has passed, so only the flag values read through the getter remain
    // to compare.
    if (getIsNewClassic() != that.getIsNewClassic()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Multiplies by 31 at each step and does not hash key presence. Equal instances still get
    // equal hashes, because equals also requires equal values. Example: productId and
    // parentGraphDirections null and the flag true give 31*(31*(31*1+0)+0)+1 = 29792.
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    result = 31 * result + (getIsNewClassic() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CheckPhoneNetworkStreamerFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + ", isNewClassic=" + getIsNewClassic()
        + "}";
  }

  public static final class Builder {
    /**
     * The map starts without isNewClassic, so a built instance has no such key until
     * setIsNewClassic is called; the getters and toBundle still treat it as false.
     */
    private final HashMap arguments = new HashMap();

    public Builder(@Nullable ProductId productId,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // productId is stored even when null, so every instance made through this constructor has
      // the key.
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        // Fails before storing, so a Builder never maps parentGraphDirections to null.
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    public Builder(@NonNull CheckPhoneNetworkStreamerFragmentArgs original) {
      // Copies the entries, so changing this Builder leaves original untouched.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CheckPhoneNetworkStreamerFragmentArgs build() {
      // The constructor copies the map, so this Builder can keep being changed and reused to build
      // further instances.
      CheckPhoneNetworkStreamerFragmentArgs result = new CheckPhoneNetworkStreamerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProductId(@Nullable ProductId productId) {
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    public Builder setParentGraphDirections(@NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @NonNull
    public Builder setIsNewClassic(boolean isNewClassic) {
      // Stored as a boxed Boolean, which getIsNewClassic and the casts in toBundle and
      // toSavedStateHandle read back.
      this.arguments.put("isNewClassic", isNewClassic);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
      return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsNewClassic() {
      return Boolean.TRUE.equals(arguments.get("isNewClassic"));
    }
  }
}
