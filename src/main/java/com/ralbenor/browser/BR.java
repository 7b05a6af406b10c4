/*
 * Integer ids for binding variable names, which the mapper maps back to strings.
 */
package com.ralbenor.browser;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
