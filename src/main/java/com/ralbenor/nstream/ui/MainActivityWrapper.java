package com.ralbenor.nstream.ui;

import androidx.appcompat.app.ActionBar;

/**
 * Class to indicate what the MainActivity or equivalent should expose
 */
public interface MainActivityWrapper {

  /**
   * Any activity that implements this exposes its support action bar through this method.
   */
  public ActionBar getSupportActionBar();

}
