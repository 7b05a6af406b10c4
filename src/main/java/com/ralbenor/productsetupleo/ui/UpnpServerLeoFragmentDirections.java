package com.ralbenor.productsetupleo.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class UpnpServerLeoFragmentDirections {
  private UpnpServerLeoFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionUpnpServerLeoFragmentToShareUsageDataLeoFragment() {
    return new ActionOnlyNavDirections(com.ralbenor.productsetupleo.R.id.action_upnpServerLeoFragment_to_shareUsageDataLeoFragment);
  }
}
