/*
 * Static factories for the navigation actions that leave the wired-or-wireless streamer screen: a
 * plain action to the product selection screen, the two shared global actions delegated to
 * ProductsetupStreamerNavGraphDirections, and ActionWifisetup. ActionWifisetup carries an int
 * array of valid models and a parent graph direction queue in a name-keyed map, and it rejects
 * null for either in its constructor and setters. It turns both values into the Bundle that the
 * navigation component passes to the destination through getArguments. Its equals and hashCode
 * compare the array by content, not identity.
 */
package com.ralbenor.productsetupstreamer.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupstreamer.ProductsetupStreamerNavGraphDirections;
import com.ralbenor.productsetupstreamer.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class WiredOrWirelessStreamerFragmentDirections {
  private WiredOrWirelessStreamerFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionWiredOrWirelessStreamerFragmentToSelectProductStreamerFragment(
      ) {
    // Carries only the action id, so the product selection screen gets no arguments from here.
    return new ActionOnlyNavDirections(R.id.action_wiredOrWirelessStreamerFragment_to_selectProductStreamerFragment);
  }

  @NonNull
  public static ActionWifisetup actionWifisetup(@NonNull int[] validModels,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Both arguments are required; the constructor throws IllegalArgumentException if either is
    // null.
    return new ActionWifisetup(validModels, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productIdClass,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupStreamerNavGraphDirections.actionGlobalFirmwareCheck(productIdClass, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupStreamerNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  /**
   * Navigation action that carries arguments. Its setters return this, so calls can be chained
   * before the action is handed to the navigation component.
   */
  public static class ActionWifisetup implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionWifisetup(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      // Stores the caller's array itself, so later changes to its elements show up in getArguments
      // and getValidModels.
      this.arguments.put("validModels", validModels);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionWifisetup setValidModels(@NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      // Replaces the previous array; the null check above keeps this key's value non-null after
      // construction.
      this.arguments.put("validModels", validModels);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionWifisetup setParentGraphDirections(@NonNull NestedGraphDirectionQueue parentGraphDirections) {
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
      // Builds a new Bundle on each call from the current map contents, so setter calls made
      // before navigating are reflected.
      Bundle __result = new Bundle();
      if (arguments.containsKey("validModels")) {
        int[] validModels = (int[]) arguments.get("validModels");
        // An int array goes into the Bundle directly with putIntArray, with no choice between
        // Parcelable and Serializable.
        __result.putIntArray("validModels", validModels);
      }
      if (arguments.containsKey("parentGraphDirections")) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
        // Picks putParcelable when the declared type is Parcelable, otherwise putSerializable. A
        // null value would take the Parcelable path, though the constructor and setter never store
        // null here.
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
      // Fixed id of the wifi setup action, which the navigation component reads to choose the
      // destination.
      return R.id.action_wifisetup;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public int[] getValidModels() {
      return (int[]) arguments.get("validModels");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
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
      ActionWifisetup that = (ActionWifisetup) object;
      if (arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
        return false;
      }
      // Arrays.equals compares the arrays element by element. So two actions holding separate
      // array objects with the same models, for example {1, 2} and another {1, 2}, are equal.
      if (!Arrays.equals(getValidModels(), that.getValidModels())) {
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
      // Arrays.hashCode is content-based, to match the equals above; an identity hash here would
      // let equal actions hash differently.
      result = 31 * result + java.util.Arrays.hashCode(getValidModels());
      result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWifisetup(actionId=" + getActionId() + "){"
          + "validModels=" + getValidModels()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
