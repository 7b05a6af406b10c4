/*
 * Creates the navigation actions available from the check-phone-network destination. One action
 * leads to the remote-control destination and carries productId and parentGraphDirections as a
 * NavDirections object. Its getArguments packs both values into a Bundle. The two global actions
 * delegate unchanged to ProductsetupLeoUnitiNavGraphDirections with the same two arguments.
 * Callers take an action from a factory method, may change its arguments with the chained setters,
 * and then pass it to navigation, which reads getActionId and getArguments.
 */
package com.ralbenor.productsetupleouniti.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupleouniti.ProductsetupLeoUnitiNavGraphDirections;
import com.ralbenor.productsetupleouniti.R;

import java.io.Serializable;
import java.util.HashMap;

public class CheckPhoneNetworkLeoUnitiFragmentDirections {
  /**
   * The private constructor leaves only the static factory methods as the way to use this class.
   */
  private CheckPhoneNetworkLeoUnitiFragmentDirections() {
  }

  @NonNull
  public static ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment actionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment(
      @Nullable ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // productId may be null here; a null parentGraphDirections makes the action's constructor
    // throw IllegalArgumentException.
    return new ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Forwards both arguments unchanged, so this destination can trigger the graph-wide
    // firmware-check action.
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  public static class ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment implements NavDirections {
    /**
     * Keys are the bundle keys that getArguments writes; values are read back by cast in the
     * getters.
     */
    private final HashMap arguments = new HashMap();

    private ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment(
        @Nullable ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @NonNull
    public ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment setProductId(
        @NonNull ProductId productId) {
      // The map value is replaced in place, and the same action is returned so further setters can
      // be chained.
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("GrazieInspection")
    @NonNull
    public ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // The same null rule as in the constructor holds here, so parentGraphDirections never holds
      // null in the map.
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        // A null productId always goes through putParcelable, which stores a null entry under the
        // key instead of omitting it.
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

    @Override
    public int getActionId() {
      // This action id is the same for every instance; equals, hashCode and toString all include
      // it.
      return R.id.action_checkPhoneNetworkLeoUnitiFragment_to_remoteControlLeoUnitiFragment;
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

    @SuppressWarnings("GrazieInspection")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment that = (ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment) object;
      // Key presence is compared before the values, so a missing productId and a null one do not
      // count as equal.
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
      // Both objects are of this exact class, so their action ids always match and this check
      // never decides the result.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
       result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
      // Folds the constant action id in last. For example, with both values null the result is 31
      // * 961 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The action id is printed before the argument values so actions can be told apart in logs.
      return "ActionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
