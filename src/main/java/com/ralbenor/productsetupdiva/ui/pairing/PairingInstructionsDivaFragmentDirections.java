package com.ralbenor.productsetupdiva.ui.pairing;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class PairingInstructionsDivaFragmentDirections {
  private PairingInstructionsDivaFragmentDirections() {
  }

  @NonNull
  public static com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections.actionGlobalProductSelected(productId, parentGraphDirections);
  }

  @NonNull
  public static com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections.ActionGlobalPairingDetails actionGlobalPairingDetails(@NonNull com.prirador.domain.entities.ids.ProductId productId, @NonNull com.common.ralbenor.navigation.NestedGraphDirectionQueue parentGraphDirections) {
    return com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections.actionGlobalPairingDetails(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    return com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections.actionGlobalCheckLedColourFragment();
  }
}
