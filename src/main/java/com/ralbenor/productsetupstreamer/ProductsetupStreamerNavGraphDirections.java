package com.ralbenor.productsetupstreamer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;

import java.util.HashMap;

public class ProductsetupStreamerNavGraphDirections {
  private ProductsetupStreamerNavGraphDirections() {
  }

  @NonNull
  public static ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@Nullable ProductId productId,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ActionGlobalProductDiscovered actionGlobalProductDiscovered(@NonNull ProductId productId,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return new ActionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  /** Arguments productId and parentGraphDirections, as the destination graphs' start screens take them. */
  private abstract static class ProductAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    ProductAction(ProductId productId, NestedGraphDirectionQueue parentGraphDirections) {
      if (parentGraphDirections == null) {
        throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      this.arguments.put("parentGraphDirections", parentGraphDirections);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putParcelable("productId", getProductId());
      __result.putParcelable("parentGraphDirections", getParentGraphDirections());
      return __result;
    }

    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
      return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }
  }

  public static class ActionGlobalFirmwareCheck extends ProductAction {
    private ActionGlobalFirmwareCheck(ProductId productId, NestedGraphDirectionQueue parentGraphDirections) {
      super(productId, parentGraphDirections);
    }

    @Override
    public int getActionId() {
      return R.id.action_global_firmware_check;
    }
  }

  public static class ActionGlobalProductDiscovered extends ProductAction {
    private ActionGlobalProductDiscovered(ProductId productId, NestedGraphDirectionQueue parentGraphDirections) {
      super(productId, parentGraphDirections);
    }

    @Override
    public int getActionId() {
      return R.id.action_global_product_discovered;
    }
  }
}
