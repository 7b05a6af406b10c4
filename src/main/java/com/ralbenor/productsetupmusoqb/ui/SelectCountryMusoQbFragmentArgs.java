package com.ralbenor.productsetupmusoqb.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;
import java.io.Serializable;
import java.util.HashMap;

public class SelectCountryMusoQbFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SelectCountryMusoQbFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SelectCountryMusoQbFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectCountryMusoQbFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectCountryMusoQbFragmentArgs __result = new SelectCountryMusoQbFragmentArgs();
    bundle.setClassLoader(SelectCountryMusoQbFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      com.prirador.domain.entities.ids.ProductId productId;
      if (Parcelable.class.isAssignableFrom(com.prirador.domain.entities.ids.ProductId.class) || Serializable.class.isAssignableFrom(com.prirador.domain.entities.ids.ProductId.class)) {
        productId = (com.prirador.domain.entities.ids.ProductId) bundle.get("productId");
      } else {
        throw new UnsupportedOperationException(com.prirador.domain.entities.ids.ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parentGraphDirections")) {
      com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections;
      if (Parcelable.class.isAssignableFrom(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class) || Serializable.class.isAssignableFrom(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class)) {
        parentGraphDirections = (com.common.ralbenor.navigation.NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
      } else {
        throw new UnsupportedOperationException(com.common.ralbenor.navigation.NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectCountryMusoQbFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    SelectCountryMusoQbFragmentArgs __result = new SelectCountryMusoQbFragmentArgs();
    if (savedStateHandle.contains("productId")) {
      com.prirador.domain.entities.ids.ProductId productId;
      productId = savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("parentGraphDirections")) {
      com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections;
      parentGraphDirections = savedStateHandle.get("parentGraphDirections");
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("parentGraphDirections", parentGraphDirections);
    } else {
      throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public com.prirador.domain.entities.ids.ProductId getProductId() {
    return (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public com.common.ralbenor.navigation.NestedGraphDirectionQueue getParentGraphDirections() {
    return (com.common.ralbenor.navigation.NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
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
    SelectCountryMusoQbFragmentArgs that = (SelectCountryMusoQbFragmentArgs) object;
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectCountryMusoQbFragmentArgs{"
        + "productId=" + getProductId()
        + ", parentGraphDirections=" + getParentGraphDirections()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SelectCountryMusoQbFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @NonNull
    public SelectCountryMusoQbFragmentArgs build() {
      SelectCountryMusoQbFragmentArgs result = new SelectCountryMusoQbFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProductId(@NonNull com.prirador.domain.entities.ids.ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setParentGraphDirections(@NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public com.prirador.domain.entities.ids.ProductId getProductId() {
      return (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public com.common.ralbenor.navigation.NestedGraphDirectionQueue getParentGraphDirections() {
      return (com.common.ralbenor.navigation.NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }
  }
}
