/*
 * Supplies the actions reachable from the wired-or-wireless screen: a move to product selection
 * with no arguments, the two forwarded global actions, and ActionWifisetup. ActionWifisetup
 * carries an int array of valid models and a NestedGraphDirectionQueue, stored in a keyed map. It
 * rejects null values in its constructor and setters and turns both values into a Bundle when
 * asked for its arguments. equals and hashCode cover both arguments and the action id, with the
 * array compared by content.
 */
package com.ralbenor.productsetupleouniti.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupleouniti.ProductsetupLeoUnitiNavGraphDirections;
import com.ralbenor.productsetupleouniti.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class WiredOrWirelessLeoUnitiFragmentDirections {
  private WiredOrWirelessLeoUnitiFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionWiredOrWirelessLeoUnitiFragmentToSelectProductLeoUnitiFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_wiredOrWirelessLeoUnitiFragment_to_selectProductLeoUnitiFragment);
  }

  @NonNull
  public static ActionWifisetup actionWifisetup(@NonNull int[] validModels,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // This is the only way to create ActionWifisetup, because its constructor is private. Both
    // arguments are required and are checked there.
    return new ActionWifisetup(validModels, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  public static class ActionWifisetup implements NavDirections {
    /**
     * Keys are "validModels" and "parentGraphDirections". getArguments, the getters and equals all
     * read these exact strings.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionWifisetup(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // Each value is checked before it is stored, so a null validModels throws before
      // parentGraphDirections is examined.
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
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
      // The array reference itself is stored, not a copy, so later writes to the caller's array
      // change what getValidModels returns.
      this.arguments.put("validModels", validModels);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionWifisetup setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      // Returns this, so setters can be chained on the same action.
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call and puts validModels in with putIntArray under the same
      // key string.
      Bundle __result = new Bundle();
      if (arguments.containsKey("validModels")) {
        int[] validModels = (int[]) arguments.get("validModels");
        __result.putIntArray("validModels", validModels);
      }
      if (arguments.containsKey("parentGraphDirections")) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
        // As in the args class, a null value or a Parcelable type goes in through putParcelable.
        // Otherwise a Serializable type goes in through putSerializable, and any other type
        // throws.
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
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // The same for every instance, so two ActionWifisetup objects can differ only in their
      // arguments; equals and hashCode still include it.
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
      // Arrays.equals compares contents, so two actions holding different arrays with the same
      // models in the same order are equal. Two null arrays also match.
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
      // Arrays.hashCode works from the contents, which matches equals. For example, an empty array
      // hashes to 1, and with a NestedGraphDirectionQueue hash of 0 the result is ((31 * 1 + 1) *
      // 31 + 0) * 31 + actionId = 30752 + actionId.
      result = 31 * result + Arrays.hashCode(getValidModels());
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
