package com.ralbenor.productsetupcore.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;
import java.io.Serializable;
import java.util.HashMap;

public class CheckSetupFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private CheckSetupFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CheckSetupFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CheckSetupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CheckSetupFragmentArgs __result = new CheckSetupFragmentArgs();
    bundle.setClassLoader(CheckSetupFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      com.prirador.domain.entities.ids.ProductId productId;
      if (Parcelable.class.isAssignableFrom(com.prirador.domain.entities.ids.ProductId.class) || Serializable.class.isAssignableFrom(com.prirador.domain.entities.ids.ProductId.class)) {
        productId = (com.prirador.domain.entities.ids.ProductId) bundle.get("productId");
      } else {
        throw new UnsupportedOperationException(com.prirador.domain.entities.ids.ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("productId", productId);
    } else {
      __result.arguments.put("productId", null);
    }
    if (bundle.containsKey("parentGraphDirections")) {
      com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections;
      if (Parcelable.class.isAssignableFrom(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class) || Serializable.class.isAssignableFrom(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class)) {
        parentGraphDirections = (com.common.ralbenor.navigation.NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
      } else {
        throw new UnsupportedOperationException(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      __result.arguments.put("parentGraphDirections", null);
    }
    if (bundle.containsKey("workaroundToDone")) {
      boolean workaroundToDone;
      workaroundToDone = bundle.getBoolean("workaroundToDone");
      __result.arguments.put("workaroundToDone", workaroundToDone);
    } else {
      __result.arguments.put("workaroundToDone", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CheckSetupFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    CheckSetupFragmentArgs __result = new CheckSetupFragmentArgs();
    if (savedStateHandle.contains("productId")) {
      com.prirador.domain.entities.ids.ProductId productId;
      productId = savedStateHandle.get("productId");
      __result.arguments.put("productId", productId);
    } else {
      __result.arguments.put("productId", null);
    }
    if (savedStateHandle.contains("parentGraphDirections")) {
      com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections;
      parentGraphDirections = savedStateHandle.get("parentGraphDirections");
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      __result.arguments.put("parentGraphDirections", null);
    }
    if (savedStateHandle.contains("workaroundToDone")) {
      boolean workaroundToDone;
      workaroundToDone = savedStateHandle.get("workaroundToDone");
      __result.arguments.put("workaroundToDone", workaroundToDone);
    } else {
      __result.arguments.put("workaroundToDone", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public com.prirador.domain.entities.ids.ProductId getProductId() {
    return (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public com.common.ralbenor.navigation.NestedGraphDirectionQueue getParentGraphDirections() {
    return (com.common.ralbenor.navigation.NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
  }

  @SuppressWarnings("unchecked")
  public boolean getWorkaroundToDone() {
    return (Boolean) arguments.get("workaroundToDone");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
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
    if (arguments.containsKey("parentGraphDirections")) {
      com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections = (com.common.ralbenor.navigation.NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      if (Parcelable.class.isAssignableFrom(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
        __result.putParcelable("parentGraphDirections", Parcelable.class.cast(parentGraphDirections));
      } else if (Serializable.class.isAssignableFrom(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class)) {
        __result.putSerializable("parentGraphDirections", Serializable.class.cast(parentGraphDirections));
      } else {
        throw new UnsupportedOperationException(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("workaroundToDone")) {
      boolean workaroundToDone = (Boolean) arguments.get("workaroundToDone");
      __result.putBoolean("workaroundToDone", workaroundToDone);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("productId")) {
      com.prirador.domain.entities.ids.ProductId productId = (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
      __result.set("productId", productId);
    }
    if (arguments.containsKey("parentGraphDirections")) {
      com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections = (com.common.ralbenor.navigation.NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
      __result.set("parentGraphDirections", parentGraphDirections);
    }
    if (arguments.containsKey("workaroundToDone")) {
      boolean workaroundToDone = (Boolean) arguments.get("workaroundToDone");
      __result.set("workaroundToDone", workaroundToDone);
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
    CheckSetupFragmentArgs that = (CheckSetupFragmentArgs) object;
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
      return false;
    }
    if (arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
      return false;
    }
    if (getParentGraphDirections() != null ? !getParentGraphDirections().equals(that.getParentGraphDirections()) : that.getParentGraphDirections() != null) {
      return false;
    }
    if (arguments.containsKey("workaroundToDone") != that.arguments.containsKey("workaroundToDone")) {
      return false;
    }
    if (getWorkaroundToDone() != that.getWorkaroundToDone()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    result = 31 * result + (getWorkaroundToDone() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CheckSetupFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + ", workaroundToDone=" + getWorkaroundToDone()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CheckSetupFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public CheckSetupFragmentArgs build() {
      CheckSetupFragmentArgs result = new CheckSetupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProductId(@Nullable com.prirador.domain.entities.ids.ProductId productId) {
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setParentGraphDirections(@Nullable com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setWorkaroundToDone(boolean workaroundToDone) {
      this.arguments.put("workaroundToDone", workaroundToDone);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public com.prirador.domain.entities.ids.ProductId getProductId() {
      return (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public com.common.ralbenor.navigation.NestedGraphDirectionQueue getParentGraphDirections() {
      return (com.common.ralbenor.navigation.NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getWorkaroundToDone() {
      return (Boolean) arguments.get("workaroundToDone");
    }
  }
}
