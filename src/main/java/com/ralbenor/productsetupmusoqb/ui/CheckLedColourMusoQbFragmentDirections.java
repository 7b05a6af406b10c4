/*
 * Navigation actions offered from the LED-colour check screen. Four argument-free actions lead to
 * sibling screens, and three graph-wide actions are forwarded to
 * ProductsetupMusoQbNavGraphDirections. actionWifisetup returns an ActionWifisetup carrying an int
 * array of valid models and the parent graph's direction queue. ActionWifisetup keeps its values
 * in a string-keyed map and checks them for null on construction and in its setters. It converts
 * them to a Bundle only when getArguments is called.
 */
package com.ralbenor.productsetupmusoqb.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections;
import com.ralbenor.productsetupmusoqb.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class CheckLedColourMusoQbFragmentDirections {
  private CheckLedColourMusoQbFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToAlreadyConnectedFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_alreadyConnectedFragment);
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToInitialisingWifiFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_initialisingWifiFragment);
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToNotInWifiModeFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_notInWifiModeFragment);
  }

  @NonNull
  public static NavDirections actionCheckLedColourFragmentToOtherLedFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_otherLedFragment);
  }

  @NonNull
  public static ActionWifisetup actionWifisetup(@NonNull int[] validModels,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Both arguments must be non-null; the ActionWifisetup constructor throws
    // IllegalArgumentException otherwise.
    return new ActionWifisetup(validModels, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupMusoQbNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupMusoQbNavGraphDirections.actionGlobalFirmwareCheck( productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupMusoQbNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupMusoQbNavGraphDirections.actionGlobalProductSelected( productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    return ProductsetupMusoQbNavGraphDirections.actionGlobalCheckLedColourFragment();
  }

  public static class ActionWifisetup implements NavDirections {
    /**
     * Keys are the destination's argument names, and values are stored as given, so the caller's
     * int array is kept by reference, not copied.
     */
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionWifisetup(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // Each check runs before its put: a null validModels aborts before anything is stored, and a
      // null parentGraphDirections aborts after validModels is already in the map of the discarded
      // object.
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
    @SuppressWarnings("unchecked")
    public ActionWifisetup setValidModels(@NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionWifisetup setParentGraphDirections(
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
      // A fresh Bundle is built on each call, so later setter calls show up in the next call but
      // not in bundles already handed out.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("validModels")) {
        int[] validModels = (int[]) arguments.get("validModels");
        __outBundle.putIntArray("validModels", validModels);
      }
      if (arguments.containsKey("parentGraphDirections")) {
        NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
        // The storage kind is picked from the interfaces NestedGraphDirectionQueue declares:
        // Parcelable wins, then Serializable, else UnsupportedOperationException. A null value
        // also takes the Parcelable branch, where Parcelable.class.cast(null) yields null and a
        // null entry is written.
        if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
          __outBundle.putParcelable("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
        } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
          __outBundle.putSerializable("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
        } else {
          throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // NavController reads this id together with getArguments to find the action and its target
      // destination.
      return R.id.action_wifisetup;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public int[] getValidModels() {
      // Returns the stored array itself, so writing into it changes this action's arguments and
      // its equality and hash.
      return (int[]) arguments.get("validModels");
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
      ActionWifisetup that = (ActionWifisetup) object;
      // Key presence is compared before values, so an absent entry and an entry holding null are
      // told apart.
      if (arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
        return false;
      }
      // Arrays.equals compares contents, so two actions built from separate arrays {1, 2} are
      // equal; plain equals on int[] would compare identity and report them different.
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
      // Arrays.hashCode hashes contents, matching the Arrays.equals test above so equal actions
      // hash alike; the 31-multiply fold mixes the three parts in order.
      result = 31 * result + (Arrays.hashCode(getValidModels()));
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
