package com.ralbenor.productsetupnd5xs2;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class NavGraphProductSetupNd5xs2Directions {
  private NavGraphProductSetupNd5xs2Directions() {
  }

  @NonNull
  public static ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ActionGlobalProductDiscovered actionGlobalProductDiscovered(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourNd5xs2Fragment() {
    return new ActionOnlyNavDirections(com.ralbenor.productsetupnd5xs2.R.id.action_global_checkLedColourNd5xs2Fragment);
  }

  public static class ActionGlobalFirmwareCheck implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFirmwareCheck(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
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
    @SuppressWarnings("unchecked")
    public ActionGlobalFirmwareCheck setProductId(@NonNull com.prirador.domain.entities.ids.ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGlobalFirmwareCheck setParentGraphDirections(@NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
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

    @Override
    public int getActionId() {
      return com.ralbenor.productsetupnd5xs2.R.id.action_global_firmware_check;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalFirmwareCheck that = (ActionGlobalFirmwareCheck) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalFirmwareCheck(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }

  public static class ActionGlobalProductDiscovered implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalProductDiscovered(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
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
    @SuppressWarnings("unchecked")
    public ActionGlobalProductDiscovered setProductId(@NonNull com.prirador.domain.entities.ids.ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGlobalProductDiscovered setParentGraphDirections(@NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("parentGraphDirections", parentGraphDirections);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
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

    @Override
    public int getActionId() {
      return com.ralbenor.productsetupnd5xs2.R.id.action_global_product_discovered;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalProductDiscovered that = (ActionGlobalProductDiscovered) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalProductDiscovered(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", parentGraphDirections=" + getParentGraphDirections()
          + "}";
    }
  }
}
