package com.ralbenor.productsetupnd5xs2.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class InitialisingWifiNd5xs2FragmentDirections {
  private InitialisingWifiNd5xs2FragmentDirections() {
  }

  @NonNull
  public static com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.ActionGlobalProductDiscovered actionGlobalProductDiscovered(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourNd5xs2Fragment() {
    return com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.actionGlobalCheckLedColourNd5xs2Fragment();
  }
}
