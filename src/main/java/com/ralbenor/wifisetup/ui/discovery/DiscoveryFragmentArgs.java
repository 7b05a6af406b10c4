/*
 * Holds the three navigation arguments for the discovery screen (a product name, a WifiSetupInfo
 * and a ProductId) in one untyped map keyed by argument name, and converts them to and from a
 * Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle require every key to be
 * present and reject a null WifiSetupInfo, while toBundle and toSavedStateHandle write back only
 * the keys found in the map. Builder fills its own map, and build copies that map into a new
 * instance. Getters, equals, hashCode and toString all read through the same map.
 */
package com.ralbenor.wifisetup.ui.discovery;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.wifisetup.model.WifiSetupInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * There is no public constructor and no setter, so a changed copy has to be made through
 * Builder(original).
 */
public class DiscoveryFragmentArgs implements NavArgs {
  /**
   * Keys are "productName", "wifiSetupinfo" and "productId"; every reader and writer must use
   * these exact spellings, including the lower-case i in wifiSetupinfo, or lookups return null.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty; only the two static factories call it, and they fill all three keys
   * before returning.
   */
  private DiscoveryFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private DiscoveryFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than keeping the builder's map, so later setter calls on that
    // builder do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DiscoveryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DiscoveryFragmentArgs __result = new DiscoveryFragmentArgs();
    // Set before any read so the bundle can unparcel the app's own WifiSetupInfo and ProductId
    // types.
    bundle.setClassLoader(DiscoveryFragmentArgs.class.getClassLoader());
    // Keys are read in a fixed order and the first missing one throws, so the exception names only
    // that key.
    if (bundle.containsKey("productName")) {
      String productName;
      // A present key holding a null string is accepted; only a missing key fails.
      productName = bundle.getString("productName");
      __result.arguments.put("productName", productName);
    } else {
      throw new IllegalArgumentException("Required argument \"productName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("wifiSetupinfo")) {
      WifiSetupInfo wifiSetupinfo;
      // Tests the declared type, not the stored value, so with a Parcelable or Serializable type
      // this branch always runs and simply casts the raw value; an object of another type under
      // this key fails with ClassCastException.
      if (Parcelable.class.isAssignableFrom(WifiSetupInfo.class) || Serializable.class.isAssignableFrom(WifiSetupInfo.class)) {
        wifiSetupinfo = (WifiSetupInfo) bundle.get("wifiSetupinfo");
      } else {
        throw new UnsupportedOperationException(WifiSetupInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiSetupinfo", wifiSetupinfo);
    } else {
      throw new IllegalArgumentException("Required argument \"wifiSetupinfo\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("productId")) {
      ProductId productId;
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        productId = (ProductId) bundle.get("productId");
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // Unlike wifiSetupinfo, a null productId is not rejected and is stored as null.
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DiscoveryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DiscoveryFragmentArgs __result = new DiscoveryFragmentArgs();
    // Mirrors fromBundle, but a SavedStateHandle holds already typed objects, so no class loader
    // or Parcelable/Serializable check is needed.
    if (savedStateHandle.contains("productName")) {
      String productName;
      productName = (String) savedStateHandle.get("productName");
      __result.arguments.put("productName", productName);
    } else {
      throw new IllegalArgumentException("Required argument \"productName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("wifiSetupinfo")) {
      WifiSetupInfo wifiSetupinfo;
      // The generic get takes its type from the assignment; a value of another type under this key
      // fails here with ClassCastException.
      wifiSetupinfo = savedStateHandle.get("wifiSetupinfo");
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("wifiSetupinfo", wifiSetupinfo);
    } else {
      throw new IllegalArgumentException("Required argument \"wifiSetupinfo\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("productId")) {
      ProductId productId;
      productId = savedStateHandle.get("productId");
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getProductName() {
    // Returns null both when the key was never set and when it was set to null; only equals tells
    // these apart, through containsKey.
    return (String) arguments.get("productName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public WifiSetupInfo getWifiSetupinfo() {
    // The non-null promise holds for instances from the factories and the Builder, because all of
    // them reject a null value for this key.
    return (WifiSetupInfo) arguments.get("wifiSetupinfo");
  }

  @SuppressWarnings("unchecked")
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only keys present in the map; instances from the factories or the Builder always have
    // all three.
    Bundle __result = new Bundle();
    if (arguments.containsKey("productName")) {
      String productName = (String) arguments.get("productName");
      __result.putString("productName", productName);
    }
    if (arguments.containsKey("wifiSetupinfo")) {
      WifiSetupInfo wifiSetupinfo = (WifiSetupInfo) arguments.get("wifiSetupinfo");
      // A null value takes the Parcelable branch whatever the declared type, because casting null
      // succeeds and putParcelable can store null; otherwise the declared type picks putParcelable
      // or putSerializable.
      if (Parcelable.class.isAssignableFrom(WifiSetupInfo.class) || wifiSetupinfo == null) {
        __result.putParcelable("wifiSetupinfo", (Parcelable) Parcelable.class.cast(wifiSetupinfo));
      } else if (Serializable.class.isAssignableFrom(WifiSetupInfo.class)) {
        __result.putSerializable("wifiSetupinfo", (Serializable) Serializable.class.cast(wifiSetupinfo));
      } else {
        throw new UnsupportedOperationException(WifiSetupInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // A null productId is written as a null Parcelable entry, so the key stays present and
      // fromBundle still accepts it.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same branch choice as toBundle; the casts only change the static type passed to
    // set, and the same object is stored.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("productName")) {
      String productName = (String) arguments.get("productName");
      __result.set("productName", productName);
    }
    if (arguments.containsKey("wifiSetupinfo")) {
      WifiSetupInfo wifiSetupinfo = (WifiSetupInfo) arguments.get("wifiSetupinfo");
      if (Parcelable.class.isAssignableFrom(WifiSetupInfo.class) || wifiSetupinfo == null) {
        __result.set("wifiSetupinfo", (Parcelable) Parcelable.class.cast(wifiSetupinfo));
      } else if (Serializable.class.isAssignableFrom(WifiSetupInfo.class)) {
        __result.set("wifiSetupinfo", (Serializable) Serializable.class.cast(wifiSetupinfo));
      } else {
        throw new UnsupportedOperationException(WifiSetupInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.set("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    DiscoveryFragmentArgs that = (DiscoveryFragmentArgs) object;
    // Key presence is compared before values, so an instance holding a null productName differs
    // from one lacking the key, even though both getters return null.
    if (arguments.containsKey("productName") != that.arguments.containsKey("productName")) {
      return false;
    }
    if (getProductName() != null ? !getProductName().equals(that.getProductName()) : that.getProductName() != null) {
      return false;
    }
    if (arguments.containsKey("wifiSetupinfo") != that.arguments.containsKey("wifiSetupinfo")) {
      return false;
    }
    // Equality here depends on how WifiSetupInfo defines equals.
    if (getWifiSetupinfo() != null ? !getWifiSetupinfo().equals(that.getWifiSetupinfo()) : that.getWifiSetupinfo() != null) {
      return false;
    }
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the three values with the 31-multiplier scheme, null counting as 0; with all three
    // null the result is 31*(31*(31*1)) = 29791.
    result = 31 * result + (getProductName() != null ? getProductName().hashCode() : 0);
    result = 31 * result + (getWifiSetupinfo() != null ? getWifiSetupinfo().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DiscoveryFragmentArgs{"
        + "productName=" + getProductName()
        + ", wifiSetupinfo=" + getWifiSetupinfo()
        + ", productId=" + getProductId()
        + "}";
  }

  /**
   * Starts either from an existing instance, to change selected arguments, or from all three
   * values at once; each build call copies the current map, so it can be called more than once.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(DiscoveryFragmentArgs original) {
      // Copies the entries, so setters on this builder leave the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Only wifiSetupinfo is checked for null; productName and productId are stored as given, null
     * included.
     */
    public Builder(String productName, @NonNull WifiSetupInfo wifiSetupinfo,
        ProductId productId) {
      this.arguments.put("productName", productName);
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiSetupinfo", wifiSetupinfo);
      this.arguments.put("productId", productId);
    }

    @NonNull
    public DiscoveryFragmentArgs build() {
      DiscoveryFragmentArgs result = new DiscoveryFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProductName(String productName) {
      this.arguments.put("productName", productName);
      return this;
    }

    @NonNull
    public Builder setWifiSetupinfo(@NonNull WifiSetupInfo wifiSetupinfo) {
      // The check runs before the put, so a rejected call keeps the previous value.
      if (wifiSetupinfo == null) {
        throw new IllegalArgumentException("Argument \"wifiSetupinfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("wifiSetupinfo", wifiSetupinfo);
      return this;
    }

    @NonNull
    public Builder setProductId(ProductId productId) {
      // Accepts null, which toBundle later writes as a null Parcelable entry.
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getProductName() {
      return (String) arguments.get("productName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public WifiSetupInfo getWifiSetupinfo() {
      return (WifiSetupInfo) arguments.get("wifiSetupinfo");
    }

    @SuppressWarnings("unchecked")
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }
  }
}
