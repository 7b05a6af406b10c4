/*
 * Fixed integer ids for binding variables, one constant per variable name.
 */
package com.ralbenor.productsetupcore;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
