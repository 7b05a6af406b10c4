package com.ralbenor.wifisetup.ui.legacyrename;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.ralbenor.wifisetup.R;
import com.ralbenor.wifisetup.WifisetupNavGraphDirections;
import com.ralbenor.wifisetup.model.NaimWifiTarget;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Entry points for leaving the legacy name selection screen. Each factory returns a NavDirections
 * that carries both its arguments bundle and its action id.
 */
public class LegacyNameSelectionFragmentDirections {
  private LegacyNameSelectionFragmentDirections() {
  }

  @NonNull
  public static ActionNameSelectionFragmentToWifiCredentialsFragment actionNameSelectionFragmentToWifiCredentialsFragment(
      @NonNull String productName, @NonNull NaimWifiTarget wifiTarget) {
    return new ActionNameSelectionFragmentToWifiCredentialsFragment(productName, wifiTarget);
  }

  @NonNull
  public static WifisetupNavGraphDirections.ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(
      @NonNull int[] validModels, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Global action that delegates to the nav graph's own factory, so this screen and others build
    // the same direction object for product selection.
    return WifisetupNavGraphDirections.actionGlobalProductSelectionFragment(validModels, parentGraphDirections);
  }

  /**
   * Both productName and wifiTarget are required. The constructor and both setters reject null, so
   * getArguments always writes both keys.
   */
  public static class ActionNameSelectionFragmentToWifiCredentialsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNameSelectionFragmentToWifiCredentialsFragment(@NonNull String productName,
        @NonNull NaimWifiTarget wifiTarget) {
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      // productName is stored before wifiTarget is checked. A null wifiTarget still throws before
      // the object escapes, so no half-filled instance is ever returned.
      this.arguments.put("productName", productName);
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiTarget", wifiTarget);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNameSelectionFragmentToWifiCredentialsFragment setProductName(
        @NonNull String productName) {
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productName", productName);
      // Setters change this instance in place and return it so calls can be chained.
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNameSelectionFragmentToWifiCredentialsFragment setWifiTarget(
        @NonNull NaimWifiTarget wifiTarget) {
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiTarget", wifiTarget);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("productName")) {
        String productName = (String) arguments.get("productName");
        // productName travels as a plain String. The receiving screen must read it with the same
        // "productName" key.
        __result.putString("productName", productName);
      }
      if (arguments.containsKey("wifiTarget")) {
        NaimWifiTarget naimWifiTarget = (NaimWifiTarget) arguments.get("wifiTarget");
        // Parcelable is preferred when NaimWifiTarget implements both interfaces. The null test
        // never matters here, since a null target is rejected on the way in.
        if (Parcelable.class.isAssignableFrom(NaimWifiTarget.class) || naimWifiTarget == null) {
          __result.putParcelable("wifiTarget", (Parcelable) Parcelable.class.cast(naimWifiTarget));
        } else if (Serializable.class.isAssignableFrom(NaimWifiTarget.class)) {
          __result.putSerializable("wifiTarget", (Serializable) Serializable.class.cast(naimWifiTarget));
        } else {
          throw new UnsupportedOperationException(NaimWifiTarget.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_nameSelectionFragment_to_wifiCredentialsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProductName() {
      return (String) arguments.get("productName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NaimWifiTarget getWifiTarget() {
      return (NaimWifiTarget) arguments.get("wifiTarget");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNameSelectionFragmentToWifiCredentialsFragment that = (ActionNameSelectionFragmentToWifiCredentialsFragment) object;
      if (arguments.containsKey("productName") != that.arguments.containsKey("productName")) {
        return false;
      }
      if (getProductName() != null ? !getProductName().equals(that.getProductName()) : that.getProductName() != null) {
        return false;
      }
      if (arguments.containsKey("wifiTarget") != that.arguments.containsKey("wifiTarget")) {
        return false;
      }
      if (getWifiTarget() != null ? !getWifiTarget().equals(that.getWifiTarget()) : that.getWifiTarget() != null) {
        return false;
      }
      // The action id is part of equality, so two directions with the same arguments but different
      // actions are not equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getProductName() != null ? getProductName().hashCode() : 0);
      result = 31 * result + (getWifiTarget() != null ? getWifiTarget().hashCode() : 0);
      // The action id is folded into the hash last, matching its use in equals.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionNameSelectionFragmentToWifiCredentialsFragment(actionId=" + getActionId() + "){"
          + "productName=" + getProductName()
          + ", wifiTarget=" + getWifiTarget()
          + "}";
    }
  }
}
