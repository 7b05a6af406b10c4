package com.ralbenor.productsetupleo.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class SelectCountryLeoFragmentDirections {
  private SelectCountryLeoFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSelectCountryLeoFragmentToNameSelectionLeoFragment() {
    return new ActionOnlyNavDirections(com.ralbenor.productsetupleo.R.id.action_selectCountryLeoFragment_to_nameSelectionLeoFragment);
  }

  @NonNull
  public static NavDirections actionSelectCountryLeoFragmentToSelectRegionLeoFragment() {
    return new ActionOnlyNavDirections(com.ralbenor.productsetupleo.R.id.action_selectCountryLeoFragment_to_selectRegionLeoFragment);
  }
}
