package com.ralbenor.wifisetup.ui.wificredentials;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;
import java.io.Serializable;
import java.util.HashMap;

public class WifiCredentialsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private WifiCredentialsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private WifiCredentialsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WifiCredentialsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    WifiCredentialsFragmentArgs __result = new WifiCredentialsFragmentArgs();
    bundle.setClassLoader(WifiCredentialsFragmentArgs.class.getClassLoader());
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
    if (bundle.containsKey("wifiTarget")) {
      com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget;
      if (Parcelable.class.isAssignableFrom(com.ralbenor.wifisetup.model.NaimWifiTarget.class) || Serializable.class.isAssignableFrom(com.ralbenor.wifisetup.model.NaimWifiTarget.class)) {
        wifiTarget = (com.ralbenor.wifisetup.model.NaimWifiTarget) bundle.get("wifiTarget");
      } else {
        throw new UnsupportedOperationException(com.ralbenor.wifisetup.model.NaimWifiTarget.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiTarget", wifiTarget);
    } else {
      throw new IllegalArgumentException("Required argument \"wifiTarget\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WifiCredentialsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    WifiCredentialsFragmentArgs __result = new WifiCredentialsFragmentArgs();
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
    if (savedStateHandle.contains("wifiTarget")) {
      com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget;
      wifiTarget = savedStateHandle.get("wifiTarget");
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiTarget", wifiTarget);
    } else {
      throw new IllegalArgumentException("Required argument \"wifiTarget\" is missing and does not have an android:defaultValue");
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
  public com.ralbenor.wifisetup.model.NaimWifiTarget getWifiTarget() {
    return (com.ralbenor.wifisetup.model.NaimWifiTarget) arguments.get("wifiTarget");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("productName")) {
      String productName = (String) arguments.get("productName");
      __result.set("productName", productName);
    }
    if (arguments.containsKey("wifiTarget")) {
      com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget = (com.ralbenor.wifisetup.model.NaimWifiTarget) arguments.get("wifiTarget");
      __result.set("wifiTarget", wifiTarget);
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
    WifiCredentialsFragmentArgs that = (WifiCredentialsFragmentArgs) object;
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getProductName() != null ? getProductName().hashCode() : 0);
    result = 31 * result + (getWifiTarget() != null ? getWifiTarget().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WifiCredentialsFragmentArgs{"
        + "productName=" + getProductName()
        + ", wifiTarget=" + getWifiTarget()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull WifiCredentialsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String productName, @NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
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
    public WifiCredentialsFragmentArgs build() {
      WifiCredentialsFragmentArgs result = new WifiCredentialsFragmentArgs(arguments);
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
    public Builder setWifiTarget(@NonNull com.ralbenor.wifisetup.model.NaimWifiTarget wifiTarget) {
      if (wifiTarget == null) {
        throw new IllegalArgumentException("Argument \"wifiTarget\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiTarget", wifiTarget);
      return this;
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
  }
}
