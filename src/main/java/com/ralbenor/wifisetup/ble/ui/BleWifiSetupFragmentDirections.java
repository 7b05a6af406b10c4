/*
 * Creates the NavDirections for action_bleWifiSetup_to_wifisetup_nav_graph, carrying an int array
 * named validModels and a NestedGraphDirectionQueue. The factory and setters fill a map after null
 * checks, and getArguments copies it into a Bundle. The keys are the ones
 * BleWifiSetupFragmentArgs.fromBundle reads, so renaming a key on one side breaks the other.
 * equals and hashCode take in the array contents, the queue and the fixed action id.
 */
package com.ralbenor.wifisetup.ble.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.ralbenor.wifisetup.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class BleWifiSetupFragmentDirections {
  private BleWifiSetupFragmentDirections() {
  }

  @NonNull
  public static ActionBleWifiSetupToWifisetupNavGraph actionBleWifiSetupToWifisetupNavGraph(
      @NonNull int[] validModels, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionBleWifiSetupToWifisetupNavGraph(validModels, parentGraphDirections);
  }

  public static class ActionBleWifiSetupToWifisetupNavGraph implements NavDirections {
    /**
     * Holds exactly the two keys once constructed, since no method removes an entry.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionBleWifiSetupToWifisetupNavGraph(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // validModels is checked first, so a call with both values null reports validModels.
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
    public ActionBleWifiSetupToWifisetupNavGraph setValidModels(@NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionBleWifiSetupToWifisetupNavGraph setParentGraphDirections(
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
      return R.id.action_bleWifiSetup_to_wifisetup_nav_graph;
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
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionBleWifiSetupToWifisetupNavGraph that = (ActionBleWifiSetupToWifisetupNavGraph) object;
      if (arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
        return false;
      }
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
      result = 31 * result + Arrays.hashCode(getValidModels());
      result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBleWifiSetupToWifisetupNavGraph(actionId=" + getActionId() + "){"
          + "validModels=" + getValidModels()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
