package com.ralbenor.wifisetup.ui.transferringsetttings;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;
import java.io.Serializable;
import java.util.HashMap;

public class TransferringSettingsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private TransferringSettingsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private TransferringSettingsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TransferringSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TransferringSettingsFragmentArgs __result = new TransferringSettingsFragmentArgs();
    bundle.setClassLoader(TransferringSettingsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productName")) {
      String productName;
      productName = bundle.getString("productName");
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productName", productName);
    } else {
      throw new IllegalArgumentException("Required argument \"productName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("userWifiPassword")) {
      String userWifiPassword;
      userWifiPassword = bundle.getString("userWifiPassword");
      if (userWifiPassword == null) {
        throw new IllegalArgumentException("Argument \"userWifiPassword\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userWifiPassword", userWifiPassword);
    } else {
      throw new IllegalArgumentException("Required argument \"userWifiPassword\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("wifiSetupinfo")) {
      com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo;
      if (Parcelable.class.isAssignableFrom(com.ralbenor.wifisetup.model.WifiSetupInfo.class) || Serializable.class.isAssignableFrom(com.ralbenor.wifisetup.model.WifiSetupInfo.class)) {
        wifiSetupinfo = (com.ralbenor.wifisetup.model.WifiSetupInfo) bundle.get("wifiSetupinfo");
      } else {
        throw new UnsupportedOperationException(com.ralbenor.wifisetup.model.WifiSetupInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiSetupinfo", wifiSetupinfo);
    } else {
      throw new IllegalArgumentException("Required argument \"wifiSetupinfo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TransferringSettingsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    TransferringSettingsFragmentArgs __result = new TransferringSettingsFragmentArgs();
    if (savedStateHandle.contains("productName")) {
      String productName;
      productName = savedStateHandle.get("productName");
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productName", productName);
    } else {
      throw new IllegalArgumentException("Required argument \"productName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("userWifiPassword")) {
      String userWifiPassword;
      userWifiPassword = savedStateHandle.get("userWifiPassword");
      if (userWifiPassword == null) {
        throw new IllegalArgumentException("Argument \"userWifiPassword\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userWifiPassword", userWifiPassword);
    } else {
      throw new IllegalArgumentException("Required argument \"userWifiPassword\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("wifiSetupinfo")) {
      com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo;
      wifiSetupinfo = savedStateHandle.get("wifiSetupinfo");
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiSetupinfo", wifiSetupinfo);
    } else {
      throw new IllegalArgumentException("Required argument \"wifiSetupinfo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getProductName() {
    return (String) arguments.get("productName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserWifiPassword() {
    return (String) arguments.get("userWifiPassword");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public com.ralbenor.wifisetup.model.WifiSetupInfo getWifiSetupinfo() {
    return (com.ralbenor.wifisetup.model.WifiSetupInfo) arguments.get("wifiSetupinfo");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("productName")) {
      String productName = (String) arguments.get("productName");
      __result.set("productName", productName);
    }
    if (arguments.containsKey("userWifiPassword")) {
      String userWifiPassword = (String) arguments.get("userWifiPassword");
      __result.set("userWifiPassword", userWifiPassword);
    }
    if (arguments.containsKey("wifiSetupinfo")) {
      com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo = (com.ralbenor.wifisetup.model.WifiSetupInfo) arguments.get("wifiSetupinfo");
      __result.set("wifiSetupinfo", wifiSetupinfo);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TransferringSettingsFragmentArgs that = (TransferringSettingsFragmentArgs) object;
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getProductName() != null ? getProductName().hashCode() : 0);
    result = 31 * result + (getUserWifiPassword() != null ? getUserWifiPassword().hashCode() : 0);
    result = 31 * result + (getWifiSetupinfo() != null ? getWifiSetupinfo().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TransferringSettingsFragmentArgs{"
        + "productName=" + getProductName()
        + ", userWifiPassword=" + getUserWifiPassword()
        + ", wifiSetupinfo=" + getWifiSetupinfo()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull TransferringSettingsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String productName, @NonNull String userWifiPassword, @NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo) {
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
    public TransferringSettingsFragmentArgs build() {
      TransferringSettingsFragmentArgs result = new TransferringSettingsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProductName(@NonNull String productName) {
      if (productName == null) {
        throw new IllegalArgumentException("Argument \"productName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productName", productName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setUserWifiPassword(@NonNull String userWifiPassword) {
      if (userWifiPassword == null) {
        throw new IllegalArgumentException("Argument \"userWifiPassword\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userWifiPassword", userWifiPassword);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setWifiSetupinfo(@NonNull com.ralbenor.wifisetup.model.WifiSetupInfo wifiSetupinfo) {
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiSetupinfo", wifiSetupinfo);
      return this;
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
  }
}
