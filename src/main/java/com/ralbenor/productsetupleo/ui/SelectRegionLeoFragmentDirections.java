package com.ralbenor.productsetupleo.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class SelectRegionLeoFragmentDirections {
  private SelectRegionLeoFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSelectRegionLeoFragmentToNameSelectionLeoFragment() {
    return new ActionOnlyNavDirections(com.ralbenor.productsetupleo.R.id.action_selectRegionLeoFragment_to_nameSelectionLeoFragment);
  }
}
