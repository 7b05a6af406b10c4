/*
 * Builds the navigation request for the global action action_global_productSelectionFragment,
 * carrying an int array named validModels and a NestedGraphDirectionQueue. The static factory
 * fills a map keyed by argument name, and the setters replace its entries. getArguments copies the
 * map into a Bundle under the same keys, choosing Parcelable or Serializable storage for the queue
 * by testing its class at run time. equals and hashCode cover the array contents, the queue and
 * the action id.
 */
package com.ralbenor.wifisetup;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class WifisetupNavGraphDirections {
  private WifisetupNavGraphDirections() {
  }

  @NonNull
  public static ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(
      @NonNull int[] validModels, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionGlobalProductSelectionFragment(validModels, parentGraphDirections);
  }

  public static class ActionGlobalProductSelectionFragment implements NavDirections {
    /**
     * Keyed by argument name. The constructor and setters store an entry only after its null
     * check, so both keys are always present with non-null values.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalProductSelectionFragment(@NonNull int[] validModels,
        @NonNull NestedGraphDirectionQueue parentGraphDirections) {
      // The checks run in order, so a null validModels throws before parentGraphDirections is
      // looked at.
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
     * Replaces the stored array and returns this for chaining. The array is kept by reference, so
     * later writes to the caller's array show up in getValidModels and in the next getArguments
     * call.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGlobalProductSelectionFragment setValidModels(@NonNull int[] validModels) {
      if (validModels == null) {
        throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validModels", validModels);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGlobalProductSelectionFragment setParentGraphDirections(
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
      return R.id.action_global_productSelectionFragment;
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
      ActionGlobalProductSelectionFragment that = (ActionGlobalProductSelectionFragment) object;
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
      return "ActionGlobalProductSelectionFragment(actionId=" + getActionId() + "){"
          + "validModels=" + getValidModels()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
