/*
 * Lists the destinations reachable from the LED colour check screen: four local actions without
 * arguments, one action into the Wi-Fi setup graph that carries arguments, and three global
 * actions delegated to the graph-level directions class. The argument-carrying action keeps its
 * values in a HashMap keyed by argument name. The constructor and setters fill that map after null
 * checks, and getArguments copies it into a Bundle when navigation happens. equals and hashCode
 * compare the stored values together with the action id.
 */
package com.ralbenor.productsetupnd5xs2.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions;
import com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.ActionGlobalFirmwareCheck;
import com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.ActionGlobalProductDiscovered;
import com.ralbenor.productsetupnd5xs2.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class CheckLedColourNd5xs2FragmentDirections {
  private CheckLedColourNd5xs2FragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckLedColourNd5xs2FragmentToAlreadyConnectedNd5xs2Fragment() {
    // Each local action is identified only by its id and sends no arguments.
    return new ActionOnlyNavDirections(R.id.action_checkLedColourNd5xs2Fragment_to_alreadyConnectedNd5xs2Fragment);
  }

  @NonNull
  public static NavDirections actionCheckLedColourNd5xs2FragmentToInitialisingWifiNd5xs2Fragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourNd5xs2Fragment_to_initialisingWifiNd5xs2Fragment);
  }

  @NonNull
  public static NavDirections actionCheckLedColourNd5xs2FragmentToNotInWifiModeNd5xs2Fragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourNd5xs2Fragment_to_notInWifiModeNd5xs2Fragment);
  }

  @NonNull
  public static NavDirections actionCheckLedColourNd5xs2FragmentToOtherLedNd5xs2Fragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourNd5xs2Fragment_to_otherLedNd5xs2Fragment);
  }

  /**
   * Both arguments are required; a null in either one makes the constructor throw
   * IllegalArgumentException before any navigation takes place.
   */
  @NonNull
  public static ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph actionCheckLedColourNd5xs2FragmentToWifisetupNavGraph(
      @NonNull int[] validModels, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph(validModels, parentGraphDirections);
  }

  @NonNull
  public static ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return NavGraphProductSetupNd5xs2Directions.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return NavGraphProductSetupNd5xs2Directions.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourNd5xs2Fragment() {
    return NavGraphProductSetupNd5xs2Directions.actionGlobalCheckLedColourNd5xs2Fragment();
  }

  public static class ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph implements NavDirections {
    /**
     * Raw map keyed by argument name; the getters cast values back to their declared types, so
     * each key may only hold a value of its matching type.
     */
    private final HashMap arguments = new HashMap();

    private ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // validModels is stored before parentGraphDirections is checked, but a failed second check
      // still throws out of the constructor, so no half-filled object is returned.
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    /**
     * Setters replace the stored value and return this, so calls can be chained; the array is
     * stored by reference, so later changes to it show up in the bundle.
     */
    @NonNull
    public ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph setValidModels(
        @NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    public ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Only keys present in the map are written; both are present here because the constructor
      // requires them.
      Bundle __result = new Bundle();
      if (arguments.containsKey("validModels")) {
        int[] validModels = (int[]) arguments.get("validModels");
        __result.putIntArray("validModels", validModels);
      }
      if (arguments.containsKey("parentGraphDirections")) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
        // The checks run on the declared class, not the instance: if NestedGraphDirectionQueue
        // implements Parcelable it is stored as a parcelable, otherwise as a serializable, and a
        // type that is neither makes the call throw. A null value takes the parcelable branch,
        // where Parcelable.class.cast(null) returns null.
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

    @Override
    @IdRes
    public int getActionId() {
      // This resource id ties the action to its entry in the navigation graph, and equals and
      // hashCode both include it.
      return R.id.action_checkLedColourNd5xs2Fragment_to_wifisetup_nav_graph;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public int[] getValidModels() {
      return (int[]) arguments.get("validModels");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
      return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }

    @Override
    public boolean equals(Object object) {
      // Identity and exact class are checked first, so an instance of a subclass never equals this
      // one.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph that = (ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph) object;
      if (arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
        return false;
      }
      // Arrays.equals compares the int arrays element by element; plain equals would compare
      // identity, and two actions with the same models would then differ.
      if (!Arrays.equals(getValidModels(), that.getValidModels())) {
        return false;
      }
      if (arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
        return false;
      }
      // Null-safe comparison: the values match when both are null or when equals on the stored
      // queue returns true.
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
      // Combines the same three values that equals compares. Example: an empty array hashes to 1
      // and a null queue gives 0, so with action id a the result is 31*(31*(31*1+1)+0)+a = 30752 +
      // a.
      int result = 1;
      result = 31 * result + Arrays.hashCode(getValidModels());
      result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCheckLedColourNd5xs2FragmentToWifisetupNavGraph(actionId=" + getActionId() + "){"
          + "validModels=" + getValidModels()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
