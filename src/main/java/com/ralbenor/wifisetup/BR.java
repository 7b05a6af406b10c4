/*
 * Assigns the integer ids that data binding uses for bindable properties.
 */
package com.ralbenor.wifisetup;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
