package com.ralbenor.productsetupleo.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import java.io.Serializable;
import java.util.HashMap;

public class GoogleCastLeoFragmentDirections {
  private GoogleCastLeoFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGoogleCastLeoFragmentToUpnpServerLeoFragment() {
    return new ActionOnlyNavDirections(com.ralbenor.productsetupleo.R.id.action_googleCastLeoFragment_to_upnpServerLeoFragment);
  }
}
