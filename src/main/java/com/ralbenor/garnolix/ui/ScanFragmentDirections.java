/*
 * Builds the navigation request that moves from the scan screen to the self-help screen with one
 * required string argument. The static factory creates an action object that stores the URL in a
 * map. The navigation controller then reads the action id and the Bundle that getArguments builds
 * from that map. Equality and hashing use both the URL and the action id, so two requests with the
 * same URL compare equal.
 */
package com.ralbenor.garnolix.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ralbenor.garnolix.R;

import java.util.HashMap;

public class ScanFragmentDirections {
  private ScanFragmentDirections() {
  }

  @NonNull
  public static ActionScanFragmentToSelfHelpFragment actionScanFragmentToSelfHelpFragment(
      @NonNull String selfHelpUrl) {
    return new ActionScanFragmentToSelfHelpFragment(selfHelpUrl);
  }

  @SuppressWarnings("unused")
  public static class ActionScanFragmentToSelfHelpFragment implements NavDirections {
    /**
     * Raw map from argument name to value. Only the "selfHelpUrl" key is ever stored, and the
     * constructor always sets it.
     */
    private final HashMap arguments = new HashMap();

    private ActionScanFragmentToSelfHelpFragment(@NonNull String selfHelpUrl) {
      // @NonNull is only an annotation, so Java callers can still pass null. This runtime check
      // turns that case into an IllegalArgumentException.
      if (selfHelpUrl == null) {
        throw new IllegalArgumentException("Argument \"selfHelpUrl\" is marked as non-null " +
            "but was passed a null value.");
      }
      this.arguments.put("selfHelpUrl", selfHelpUrl);
    }

    @NonNull
    public ActionScanFragmentToSelfHelpFragment setSelfHelpUrl(@NonNull String selfHelpUrl) {
      if (selfHelpUrl == null) {
        throw new IllegalArgumentException("Argument \"selfHelpUrl\" is marked as non-null " +
            "but was passed a null value.");
      }
      this.arguments.put("selfHelpUrl", selfHelpUrl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts the key, so in practice the Bundle always carries the URL
      // under the same name.
      if (arguments.containsKey("selfHelpUrl")) {
        String selfHelpUrl = (String) arguments.get("selfHelpUrl");
        __result.putString("selfHelpUrl", selfHelpUrl);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_scanFragment_to_selfHelpFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelfHelpUrl() {
      return (String) arguments.get("selfHelpUrl");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionScanFragmentToSelfHelpFragment that = (ActionScanFragmentToSelfHelpFragment) object;
      if (arguments.containsKey("selfHelpUrl") != that.arguments.containsKey("selfHelpUrl")) {
        return false;
      }
      // Compares URLs by value. Two null URLs count as equal, and a null and a non-null URL count
      // as different.
      if (getSelfHelpUrl() != null ? !getSelfHelpUrl().equals(that.getSelfHelpUrl()) : that.getSelfHelpUrl() != null) {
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
      // Example: URL "a" (hash 97) gives 31*1+97 = 128, then 31*128 + actionId = 3968 + actionId.
      result = 31 * result + (getSelfHelpUrl() != null ? getSelfHelpUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScanFragmentToSelfHelpFragment(actionId=" + getActionId() + "){"
          + "selfHelpUrl=" + getSelfHelpUrl()
          + "}";
    }
  }
}
