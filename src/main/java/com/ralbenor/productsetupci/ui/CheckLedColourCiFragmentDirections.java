/*
 * Builds the navigation directions that leave the LED colour check screen. Four local transitions
 * and one global one carry no arguments. Three global factories delegate to
 * ProductsetupCiNavGraphDirections. ActionWifisetup and ActionBlewifisetup each carry an int array
 * of valid models and a NestedGraphDirectionQueue. Each of those two keeps its values in a private
 * map, which its private constructor and fluent setters fill after null checks. getArguments
 * converts that map into a Bundle under the same key names, and equals, hashCode and toString work
 * from the map contents plus the action id.
 */
package com.ralbenor.productsetupci.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections;
import com.ralbenor.productsetupci.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class CheckLedColourCiFragmentDirections {
  private CheckLedColourCiFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToAlreadyConnectedFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_alreadyConnectedFragment);
  }

  @NonNull
  public static CheckLedColourCiFragmentDirections.ActionWifisetup actionWifisetup(
      @NonNull int[] validModels, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // The array and queue are stored by reference, so later writes to the passed int[] show
    // through the returned action and its bundle.
    return new ActionWifisetup(validModels, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToNotInWifiModeFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_notInWifiModeFragment);
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToInitialisingWifiFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_initialisingWifiFragment);
  }

  @NonNull
  public static CheckLedColourCiFragmentDirections.ActionBlewifisetup actionBlewifisetup(
      @NonNull int[] validModels, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionBlewifisetup(validModels, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToOtherLedFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_otherLedFragment);
  }

  @NonNull
  public static ProductsetupCiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupCiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupCiNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupCiNavGraphDirections.actionGlobalProductSelected(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    return ProductsetupCiNavGraphDirections.actionGlobalCheckLedColourFragment();
  }

  public static class ActionWifisetup implements NavDirections {
    /**
     * Raw map keyed by "validModels" and "parentGraphDirections". getArguments uses these same
     * strings as Bundle keys, so a receiving screen has to read its arguments under exactly these
     * names.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionWifisetup(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // Null is rejected at runtime because @NonNull is not enforced for Java callers. validModels
      // is checked and stored before parentGraphDirections is checked, but a throw on either means
      // no instance is ever returned.
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @NonNull
    public CheckLedColourCiFragmentDirections.ActionWifisetup setValidModels(
        @NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CheckLedColourCiFragmentDirections.ActionWifisetup setParentGraphDirections(
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the previous queue. Like the other setter, this mutates the action in place
      // rather than creating a new one.
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Only keys present in the map are written. The constructor sets both keys and no method
      // removes them, so the bundle always holds both entries.
      if (arguments.containsKey("validModels")) {
        int[] validModels = (int[]) arguments.get("validModels");
        __result.putIntArray("validModels", validModels);
      }
      if (arguments.containsKey("parentGraphDirections")) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
        // The test is on the declared class, not the instance. If NestedGraphDirectionQueue is
        // Parcelable, or the value is null, it goes in with putParcelable. Otherwise a
        // Serializable type goes in with putSerializable. A type that is neither throws
        // UnsupportedOperationException on every call.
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
    @IdRes
    public int getActionId() {
      // This fixed id is what makes the action distinct when navigated. equals and hashCode also
      // include it alongside the two arguments.
      return R.id.action_wifisetup;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public int[] getValidModels() {
      // Returns the stored array itself rather than a copy, so writing into the result changes
      // this action's arguments.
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
      CheckLedColourCiFragmentDirections.ActionWifisetup that = (CheckLedColourCiFragmentDirections.ActionWifisetup) object;
      // Key presence is compared before values, so a missing key and a key mapped to null are not
      // treated as the same.
      if (arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
        return false;
      }
      // Arrays.equals compares element by element, so actions built from two distinct arrays {1,
      // 2} and {1, 2} are equal. Order matters: {2, 1} does not match {1, 2}.
      if (!Arrays.equals(getValidModels(), that.getValidModels())) {
        return false;
      }
      if (arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
        return false;
      }
      if (getParentGraphDirections() != null ? !getParentGraphDirections().equals(that.getParentGraphDirections()) : that.getParentGraphDirections() != null) {
        return false;
      }
      // Always true for two instances of this class. It is kept so the comparison lines up with
      // the three terms hashed below.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Arrays.hashCode hashes the contents, not the identity, which keeps hashCode consistent
      // with equals. Example with validModels {5}: Arrays.hashCode gives 31 * 1 + 5 = 36, so
      // result becomes 31 * 1 + 36 = 67 before the queue and action id are mixed in.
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

  /**
   * Same structure, checks and key names as ActionWifisetup. Only the action id and the toString
   * label differ. Because equals compares classes first, an ActionBlewifisetup never equals an
   * ActionWifisetup, even with identical arguments.
   */
  public static class ActionBlewifisetup implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionBlewifisetup(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // Both arguments are required here too, and neither may be null. Passing null throws
      // IllegalArgumentException before the object is usable.
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @NonNull
    public CheckLedColourCiFragmentDirections.ActionBlewifisetup setValidModels(
        @NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      // Stores the caller's array reference, so the action shares it with the caller rather than
      // keeping its own copy.
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CheckLedColourCiFragmentDirections.ActionBlewifisetup setParentGraphDirections(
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
      Bundle __result = new Bundle();
      if (arguments.containsKey("validModels")) {
        int[] validModels = (int[]) arguments.get("validModels");
        __result.putIntArray("validModels", validModels);
      }
      if (arguments.containsKey("parentGraphDirections")) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
        // The same class-based choice between putParcelable and putSerializable as
        // ActionWifisetup, so any change to how NestedGraphDirectionQueue is serialised affects
        // both actions alike.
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
    @IdRes
    public int getActionId() {
      // This id is the only thing that sends navigation to a different destination than
      // ActionWifisetup, even when both carry the same values.
      return R.id.action_blewifisetup;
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
      CheckLedColourCiFragmentDirections.ActionBlewifisetup that = (CheckLedColourCiFragmentDirections.ActionBlewifisetup) object;
      if (arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
        return false;
      }
      // Content comparison of the arrays, as in ActionWifisetup, so separately built but equal
      // model lists match.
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
      // The hash is computed exactly as in ActionWifisetup. The differing action id in the last
      // term usually separates the two types' hashes.
      result = 31 * result + Arrays.hashCode(getValidModels());
      result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBlewifisetup(actionId=" + getActionId() + "){"
          + "validModels=" + getValidModels()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
