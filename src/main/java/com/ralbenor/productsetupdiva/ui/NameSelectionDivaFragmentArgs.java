package com.ralbenor.productsetupdiva.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;
import java.io.Serializable;
import java.util.HashMap;

public class NameSelectionDivaFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private NameSelectionDivaFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private NameSelectionDivaFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NameSelectionDivaFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NameSelectionDivaFragmentArgs __result = new NameSelectionDivaFragmentArgs();
    bundle.setClassLoader(NameSelectionDivaFragmentArgs.class.getClassLoader());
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
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NameSelectionDivaFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    NameSelectionDivaFragmentArgs __result = new NameSelectionDivaFragmentArgs();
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public com.prirador.domain.entities.ids.ProductId getProductId() {
    return (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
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
    NameSelectionDivaFragmentArgs that = (NameSelectionDivaFragmentArgs) object;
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
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NameSelectionDivaFragmentArgs{"
        + "productId=" + getProductId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull NameSelectionDivaFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull com.prirador.domain.entities.ids.ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @NonNull
    public NameSelectionDivaFragmentArgs build() {
      NameSelectionDivaFragmentArgs result = new NameSelectionDivaFragmentArgs(arguments);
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

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public com.prirador.domain.entities.ids.ProductId getProductId() {
      return (com.prirador.domain.entities.ids.ProductId) arguments.get("productId");
    }
  }
}
