package com.ralbenor.chromecastsetup.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ralbenor.chromecastsetup.R;

public class ChromecastSetupTermsFragmentDirections {
  private ChromecastSetupTermsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionChromecastSetupTermsFragmentToChromecastSetupLearnFragment() {
    return new ActionOnlyNavDirections(R.id.action_chromecastSetupTermsFragment_to_chromecastSetupLearnFragment);
  }
}
