package com.ralbenor.wifisetup.ui.productselection;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class ProductSelectionFragmentDirections {
  private ProductSelectionFragmentDirections() {
  }

  @NonNull
  public static ActionProductSelectionFragmentToNameSelectionFragment actionProductSelectionFragmentToNameSelectionFragment(@NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
    return new ActionProductSelectionFragmentToNameSelectionFragment(wifiTarget);
  }

  @NonNull
  public static ActionProductSelectionFragmentToWifiCredentialsFragment actionProductSelectionFragmentToWifiCredentialsFragment(@NonNull String productName, @NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
    return new ActionProductSelectionFragmentToWifiCredentialsFragment(productName, wifiTarget);
  }

  @NonNull
  public static com.ralbenor.wifisetup.WifisetupNavGraphDirections.ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(@NonNull int[] validModels, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.wifisetup.WifisetupNavGraphDirections.actionGlobalProductSelectionFragment(validModels, parentGraphDirections);
  }

  public static class ActionProductSelectionFragmentToNameSelectionFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionProductSelectionFragmentToNameSelectionFragment(@NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiTarget", wifiTarget);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionProductSelectionFragmentToNameSelectionFragment setWifiTarget(@NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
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
      if (arguments.containsKey("wifiTarget")) {
        com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget = (com.ralbenor.wifisetup.model.NaimWifiTarget) arguments.get("wifiTarget");
        if (Parcelable.class.isAssignableFrom(com.ralbenor.wifisetup.model.NaimWifiTarget.class) || wifiTarget == null) {
          __result.putParcelable("wifiTarget", Parcelable.class.cast(wifiTarget));
        } else if (Serializable.class.isAssignableFrom(com.ralbenor.wifisetup.model.NaimWifiTarget.class)) {
          __result.putSerializable("wifiTarget", Serializable.class.cast(wifiTarget));
        } else {
          throw new UnsupportedOperationException(com.ralbenor.wifisetup.model.NaimWifiTarget.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return com.ralbenor.wifisetup.R.id.action_productSelectionFragment_to_nameSelectionFragment;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public com.ralbenor.wifisetup.model.NaimWifiTarget getWifiTarget() {
      return (com.ralbenor.wifisetup.model.NaimWifiTarget) arguments.get("wifiTarget");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProductSelectionFragmentToNameSelectionFragment that = (ActionProductSelectionFragmentToNameSelectionFragment) object;
      if (arguments.containsKey("wifiTarget") != that.arguments.containsKey("wifiTarget")) {
        return false;
      }
      if (getWifiTarget() != null ? !getWifiTarget().equals(that.getWifiTarget()) : that.getWifiTarget() != null) {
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
      result = 31 * result + (getWifiTarget() != null ? getWifiTarget().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProductSelectionFragmentToNameSelectionFragment(actionId=" + getActionId() + "){"
          + "wifiTarget=" + getWifiTarget()
          + "}";
    }
  }

  public static class ActionProductSelectionFragmentToWifiCredentialsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionProductSelectionFragmentToWifiCredentialsFragment(@NonNull String productName, @NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productName", productName);
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiTarget", wifiTarget);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionProductSelectionFragmentToWifiCredentialsFragment setProductName(@NonNull String productName) {
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productName", productName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionProductSelectionFragmentToWifiCredentialsFragment setWifiTarget(@NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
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
        __result.putString("productName", productName);
      }
      if (arguments.containsKey("wifiTarget")) {
        com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget = (com.ralbenor.wifisetup.model.NaimWifiTarget) arguments.get("wifiTarget");
        if (Parcelable.class.isAssignableFrom(com.ralbenor.wifisetup.model.NaimWifiTarget.class) || wifiTarget == null) {
          __result.putParcelable("wifiTarget", Parcelable.class.cast(wifiTarget));
        } else if (Serializable.class.isAssignableFrom(com.ralbenor.wifisetup.model.NaimWifiTarget.class)) {
          __result.putSerializable("wifiTarget", Serializable.class.cast(wifiTarget));
        } else {
          throw new UnsupportedOperationException(com.ralbenor.wifisetup.model.NaimWifiTarget.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return com.ralbenor.wifisetup.R.id.action_productSelectionFragment_to_wifiCredentialsFragment;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getProductName() {
      return (String) arguments.get("productName");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public com.ralbenor.wifisetup.model.NaimWifiTarget getWifiTarget() {
      return (com.ralbenor.wifisetup.model.NaimWifiTarget) arguments.get("wifiTarget");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProductSelectionFragmentToWifiCredentialsFragment that = (ActionProductSelectionFragmentToWifiCredentialsFragment) object;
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
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProductSelectionFragmentToWifiCredentialsFragment(actionId=" + getActionId() + "){"
          + "productName=" + getProductName()
          + ", wifiTarget=" + getWifiTarget()
          + "}";
    }
  }
}
