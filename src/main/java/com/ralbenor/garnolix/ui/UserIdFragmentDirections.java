/*
 * Creates the navigation action from the user-id screen to the scan screen. The static factory
 * returns ActionUserIdFragmentToScanFragment, which keeps the required scanId in a private map.
 * getArguments writes it under "scanId", the key ScanFragmentArgs.fromBundle reads, and
 * getActionId names the graph action to run.
 */
package com.ralbenor.garnolix.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ralbenor.garnolix.R;

import java.util.HashMap;

public class UserIdFragmentDirections {
  /**
   * The constructor is private, so the class is never instantiated and only its static factory is
   * used.
   */
  private UserIdFragmentDirections() {
  }

  public static ActionUserIdFragmentToScanFragment actionUserIdFragmentToScanFragment(
      String scanId) {
    return new ActionUserIdFragmentToScanFragment(scanId);
  }

  public static class ActionUserIdFragmentToScanFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionUserIdFragmentToScanFragment(String scanId) {
      // Null is rejected here and in setScanId, so the map always holds a non-null scanId and
      // getArguments always writes it.
      if (scanId == null) {
        throw new IllegalArgumentException("Argument \"scanId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scanId", scanId);
    }

    /**
     * Replaces the stored id and returns this, so calls can be chained.
     */
    @SuppressWarnings("unchecked")
    public ActionUserIdFragmentToScanFragment setScanId(String scanId) {
      if (scanId == null) {
        throw new IllegalArgumentException("Argument \"scanId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scanId", scanId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changes made by callers do not reach this action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("scanId")) {
        String scanId = (String) arguments.get("scanId");
        __result.putString("scanId", scanId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_userIdFragment_to_scanFragment;
    }

    @SuppressWarnings("unchecked")
    public String getScanId() {
      return (String) arguments.get("scanId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionUserIdFragmentToScanFragment that = (ActionUserIdFragmentToScanFragment) object;
      if (arguments.containsKey("scanId") != that.arguments.containsKey("scanId")) {
        return false;
      }
      if (getScanId() != null ? !getScanId().equals(that.getScanId()) : that.getScanId() != null) {
        return false;
      }
      // The action id is also compared, so equality needs both the same scanId and the same target
      // action.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For scanId "a" the scan term is 31*1 + 97 = 128, and the result is then 31*128 plus the
      // action id.
      result = 31 * result + (getScanId() != null ? getScanId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionUserIdFragmentToScanFragment(actionId=" + getActionId() + "){"
          + "scanId=" + getScanId()
          + "}";
    }
  }
}
