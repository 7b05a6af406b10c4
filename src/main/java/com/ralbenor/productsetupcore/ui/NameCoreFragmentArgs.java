package com.ralbenor.productsetupcore.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;
import java.io.Serializable;
import java.util.HashMap;

public class NameCoreFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private NameCoreFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private NameCoreFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NameCoreFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NameCoreFragmentArgs __result = new NameCoreFragmentArgs();
    bundle.setClassLoader(NameCoreFragmentArgs.class.getClassLoader());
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
  public static NameCoreFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    NameCoreFragmentArgs __result = new NameCoreFragmentArgs();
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
    NameCoreFragmentArgs that = (NameCoreFragmentArgs) object;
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
    return "NameCoreFragmentArgs{"
        + "productId=" + getProductId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull NameCoreFragmentArgs original) {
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
    public NameCoreFragmentArgs build() {
      NameCoreFragmentArgs result = new NameCoreFragmentArgs(arguments);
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
