package com.ralbenor.productsetupmusoqb.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class InitialisingWifiMusoQbFragmentDirections {
  private InitialisingWifiMusoQbFragmentDirections() {
  }

  @NonNull
  public static com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections.actionGlobalProductSelected(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    return com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections.actionGlobalCheckLedColourFragment();
  }
}
