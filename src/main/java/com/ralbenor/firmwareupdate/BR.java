/*
 * Fixed integer ids that name binding variables for lookups by number.
 */
package com.ralbenor.firmwareupdate;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
