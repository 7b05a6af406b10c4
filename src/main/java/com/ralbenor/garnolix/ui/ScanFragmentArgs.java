/*
 * Carries the single required scanId string for the scan screen and converts it between a Bundle
 * and a typed object. fromBundle checks that the key is present and non-null and then copies the
 * value into the private map. toBundle writes it back under the same "scanId" key, so a round trip
 * keeps the value. Builder starts from an existing instance or from a scanId, and build gives its
 * map to the private constructor, which copies it, so later builder edits leave built instances
 * unchanged.
 */
package com.ralbenor.garnolix.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ScanFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ScanFragmentArgs() {
  }

  private ScanFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ScanFragmentArgs fromBundle(Bundle bundle) {
    ScanFragmentArgs __result = new ScanFragmentArgs();
    // The class loader is set before reading so the bundle can unparcel its contents.
    bundle.setClassLoader(ScanFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("scanId")) {
      String scanId;
      scanId = bundle.getString("scanId");
      // A key that is present but holds null is rejected just like a missing key, so an instance
      // from fromBundle never has a null scanId.
      if (scanId == null) {
        throw new IllegalArgumentException("Argument \"scanId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("scanId", scanId);
    } else {
      throw new IllegalArgumentException("Required argument \"scanId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getScanId() {
    return (String) arguments.get("scanId");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when present, and instances from fromBundle or the Builder always
    // have it.
    if (arguments.containsKey("scanId")) {
      String scanId = (String) arguments.get("scanId");
      __result.putString("scanId", scanId);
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
    ScanFragmentArgs that = (ScanFragmentArgs) object;
    // Key presence is compared first, then the values with null-aware equality, so two instances
    // that both lack the key are equal.
    if (arguments.containsKey("scanId") != that.arguments.containsKey("scanId")) {
      return false;
    }
    if (getScanId() != null ? !getScanId().equals(that.getScanId()) : that.getScanId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Agrees with equals: for scanId "a" the result is 31*1 + 97 = 128, and a null scanId
    // contributes 0.
    result = 31 * result + (getScanId() != null ? getScanId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ScanFragmentArgs{"
        + "scanId=" + getScanId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ScanFragmentArgs original) {
      // The map is copied, so changing this builder does not alter original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(String scanId) {
      if (scanId == null) {
        throw new IllegalArgumentException("Argument \"scanId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scanId", scanId);
    }

    public ScanFragmentArgs build() {
      // The private constructor copies the map, so the builder can be reused or changed after
      // build.
      ScanFragmentArgs result = new ScanFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setScanId(String scanId) {
      if (scanId == null) {
        throw new IllegalArgumentException("Argument \"scanId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scanId", scanId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getScanId() {
      return (String) arguments.get("scanId");
    }
  }
}
