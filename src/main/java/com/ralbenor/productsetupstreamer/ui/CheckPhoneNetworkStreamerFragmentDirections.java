/*
 * Provides the navigation actions that leave this screen. The one local action is a NavDirections
 * object that carries productId and parentGraphDirections to the remote control destination. The
 * two global actions only delegate to ProductsetupStreamerNavGraphDirections with the same
 * arguments. The local action keeps its arguments in a map, rejects a null parentGraphDirections
 * whenever it is built or updated, and turns them into a Bundle in getArguments for the navigation
 * controller.
 */
package com.ralbenor.productsetupstreamer.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupstreamer.ProductsetupStreamerNavGraphDirections;
import com.ralbenor.productsetupstreamer.R;

import java.io.Serializable;
import java.util.HashMap;

public class CheckPhoneNetworkStreamerFragmentDirections {
  private CheckPhoneNetworkStreamerFragmentDirections() {
  }

  @NonNull
  public static ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment actionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment(
      @Nullable ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Throws IllegalArgumentException here if parentGraphDirections is null, because the
    // constructor checks it.
    return new ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@Nullable ProductId productId,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // The returned object comes from ProductsetupStreamerNavGraphDirections, and this method adds
    // no checks of its own.
    return ProductsetupStreamerNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @Nullable ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupStreamerNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  public static class ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment implements NavDirections {
    /**
     * Both keys are put in the constructor and never removed, so they are always present.
     */
    private final HashMap arguments = new HashMap();

    private ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment(
        @Nullable ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @NonNull
    public ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment setProductId(
        @Nullable ProductId productId) {
      // Setters return this so calls can be chained; productId may be set to null and is then
      // written to the Bundle as a null Parcelable.
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    public ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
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
      // Both keys are always present and nothing else is put, so the Bundle holds exactly
      // productId and parentGraphDirections, with no optional flag.
      Bundle __result = new Bundle();
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        // The type test is on the declared class; a null value still takes putParcelable, so the
        // key stays present in the Bundle.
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
      // The navigation controller resolves this id to the action and its target destination in the
      // graph.
      return R.id.action_checkPhoneNetworkStreamerFragment_to_remoteControlStreamerFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment that = (ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment) object;
      // Both keys are set at construction, so the presence checks always agree and equality rests
      // on the value comparisons.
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
      // Adds the constant action id. Example: both values null give 31*(31*1+0)+0 = 961, then
      // 31*961 = 29791 plus the id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
