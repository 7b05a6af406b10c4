package com.ralbenor.productsetupci.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class OtherLedCiFragmentDirections {
  private OtherLedCiFragmentDirections() {
  }

  @NonNull
  public static com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections.actionGlobalProductSelected(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    return com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections.actionGlobalCheckLedColourFragment();
  }
}
