package com.ralbenor.wifisetup.ui.transferringsetttings;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class TransferringSettingsFragmentDirections {
  private TransferringSettingsFragmentDirections() {
  }

  @NonNull
  public static ActionTransferringSettingsFragmentToDiscoveryFragment actionTransferringSettingsFragmentToDiscoveryFragment(@Nullable String productName, @NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo, @Nullable com.prirador.domain.entities.ids.ProductId productId) {
    return new ActionTransferringSettingsFragmentToDiscoveryFragment(productName, wifiSetupinfo, productId);
  }

  @NonNull
  public static ActionTransferringSettingsFragmentSelf actionTransferringSettingsFragmentSelf(@NonNull String productName, @NonNull String userWifiPassword, @NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo) {
    return new ActionTransferringSettingsFragmentSelf(productName, userWifiPassword, wifiSetupinfo);
  }

  @NonNull
  public static com.ralbenor.wifisetup.WifisetupNavGraphDirections.ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(@NonNull int[] validModels, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.wifisetup.WifisetupNavGraphDirections.actionGlobalProductSelectionFragment(validModels, parentGraphDirections);
  }

  public static class ActionTransferringSettingsFragmentToDiscoveryFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionTransferringSettingsFragmentToDiscoveryFragment(@Nullable String productName, @NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo, @Nullable com.prirador.domain.entities.ids.ProductId productId) {
      this.arguments.put("productName", productName);
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiSetupinfo", wifiSetupinfo);
      this.arguments.put("productId", productId);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionTransferringSettingsFragmentToDiscoveryFragment setProductName(@Nullable String productName) {
      this.arguments.put("productName", productName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionTransferringSettingsFragmentToDiscoveryFragment setWifiSetupinfo(@NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo) {
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiSetupinfo", wifiSetupinfo);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionTransferringSettingsFragmentToDiscoveryFragment setProductId(@Nullable com.prirador.domain.entities.ids.ProductId productId) {
      this.arguments.put("productId", productId);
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
      if (arguments.containsKey("wifiSetupinfo")) {
        com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo = (com.ralbenor.wifisetup.model.WifiSetupInfo) arguments.get("wifiSetupinfo");
        if (Parcelable.class.isAssignableFrom(com.ralbenor.wifisetup.model.WifiSetupInfo.class) || wifiSetupinfo == null) {
          __result.putParcelable("wifiSetupinfo", Parcelable.class.cast(wifiSetupinfo));
        } else if (Serializable.class.isAssignableFrom(com.ralbenor.wifisetup.model.WifiSetupInfo.class)) {
          __result.putSerializable("wifiSetupinfo", Serializable.class.cast(wifiSetupinfo));
        } else {
          throw new UnsupportedOperationException(com.ralbenor.wifisetup.model.WifiSetupInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        com.prirador.domain.entities.ids.ProductId productId = (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(com.prirador.domain.entities.ids.ProductId.class) || productId == null) {
          __result.putParcelable("productId", Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(com.prirador.domain.entities.ids.ProductId.class)) {
          __result.putSerializable("productId", Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(com.prirador.domain.entities.ids.ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return com.ralbenor.wifisetup.R.id.action_transferringSettingsFragment_to_discoveryFragment;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public String getProductName() {
      return (String) arguments.get("productName");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public com.ralbenor.wifisetup.model.WifiSetupInfo getWifiSetupinfo() {
      return (com.ralbenor.wifisetup.model.WifiSetupInfo) arguments.get("wifiSetupinfo");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public com.prirador.domain.entities.ids.ProductId getProductId() {
      return (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTransferringSettingsFragmentToDiscoveryFragment that = (ActionTransferringSettingsFragmentToDiscoveryFragment) object;
      if (arguments.containsKey("productName") != that.arguments.containsKey("productName")) {
        return false;
      }
      if (getProductName() != null ? !getProductName().equals(that.getProductName()) : that.getProductName() != null) {
        return false;
      }
      if (arguments.containsKey("wifiSetupinfo") != that.arguments.containsKey("wifiSetupinfo")) {
        return false;
      }
      if (getWifiSetupinfo() != null ? !getWifiSetupinfo().equals(that.getWifiSetupinfo()) : that.getWifiSetupinfo() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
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
      result = 31 * result + (getWifiSetupinfo() != null ? getWifiSetupinfo().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTransferringSettingsFragmentToDiscoveryFragment(actionId=" + getActionId() + "){"
          + "productName=" + getProductName()
          + ", wifiSetupinfo=" + getWifiSetupinfo()
          + ", productId=" + getProductId()
          + "}";
    }
  }

  public static class ActionTransferringSettingsFragmentSelf implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionTransferringSettingsFragmentSelf(@NonNull String productName, @NonNull String userWifiPassword, @NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo) {
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productName", productName);
      if (userWifiPassword == null) {
        throw new IllegalArgumentException("Argument \"userWifiPassword\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userWifiPassword", userWifiPassword);
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiSetupinfo", wifiSetupinfo);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionTransferringSettingsFragmentSelf setProductName(@NonNull String productName) {
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productName", productName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionTransferringSettingsFragmentSelf setUserWifiPassword(@NonNull String userWifiPassword) {
      if (userWifiPassword == null) {
        throw new IllegalArgumentException("Argument \"userWifiPassword\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userWifiPassword", userWifiPassword);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionTransferringSettingsFragmentSelf setWifiSetupinfo(@NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo) {
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiSetupinfo", wifiSetupinfo);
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
      if (arguments.containsKey("userWifiPassword")) {
        String userWifiPassword = (String) arguments.get("userWifiPassword");
        __result.putString("userWifiPassword", userWifiPassword);
      }
      if (arguments.containsKey("wifiSetupinfo")) {
        com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo = (com.ralbenor.wifisetup.model.WifiSetupInfo) arguments.get("wifiSetupinfo");
        if (Parcelable.class.isAssignableFrom(com.ralbenor.wifisetup.model.WifiSetupInfo.class) || wifiSetupinfo == null) {
          __result.putParcelable("wifiSetupinfo", Parcelable.class.cast(wifiSetupinfo));
        } else if (Serializable.class.isAssignableFrom(com.ralbenor.wifisetup.model.WifiSetupInfo.class)) {
          __result.putSerializable("wifiSetupinfo", Serializable.class.cast(wifiSetupinfo));
        } else {
          throw new UnsupportedOperationException(com.ralbenor.wifisetup.model.WifiSetupInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return com.ralbenor.wifisetup.R.id.action_transferringSettingsFragment_self;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getProductName() {
      return (String) arguments.get("productName");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getUserWifiPassword() {
      return (String) arguments.get("userWifiPassword");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public com.ralbenor.wifisetup.model.WifiSetupInfo getWifiSetupinfo() {
      return (com.ralbenor.wifisetup.model.WifiSetupInfo) arguments.get("wifiSetupinfo");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTransferringSettingsFragmentSelf that = (ActionTransferringSettingsFragmentSelf) object;
      if (arguments.containsKey("productName") != that.arguments.containsKey("productName")) {
        return false;
      }
      if (getProductName() != null ? !getProductName().equals(that.getProductName()) : that.getProductName() != null) {
        return false;
      }
      if (arguments.containsKey("userWifiPassword") != that.arguments.containsKey("userWifiPassword")) {
        return false;
      }
      if (getUserWifiPassword() != null ? !getUserWifiPassword().equals(that.getUserWifiPassword()) : that.getUserWifiPassword() != null) {
        return false;
      }
      if (arguments.containsKey("wifiSetupinfo") != that.arguments.containsKey("wifiSetupinfo")) {
        return false;
      }
      if (getWifiSetupinfo() != null ? !getWifiSetupinfo().equals(that.getWifiSetupinfo()) : that.getWifiSetupinfo() != null) {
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
      result = 31 * result + (getUserWifiPassword() != null ? getUserWifiPassword().hashCode() : 0);
      result = 31 * result + (getWifiSetupinfo() != null ? getWifiSetupinfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTransferringSettingsFragmentSelf(actionId=" + getActionId() + "){"
          + "productName=" + getProductName()
          + ", userWifiPassword=" + getUserWifiPassword()
          + ", wifiSetupinfo=" + getWifiSetupinfo()
          + "}";
    }
  }
}
