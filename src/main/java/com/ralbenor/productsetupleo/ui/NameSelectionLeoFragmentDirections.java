package com.ralbenor.productsetupleo.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class NameSelectionLeoFragmentDirections {
  private NameSelectionLeoFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNameSelectionLeoFragmentToGoogleCastLeoFragment() {
    return new ActionOnlyNavDirections(com.ralbenor.productsetupleo.R.id.action_nameSelectionLeoFragment_to_googleCastLeoFragment);
  }
}
