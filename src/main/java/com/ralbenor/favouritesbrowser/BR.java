/*
 * Integer ids for data-binding variables; zero, _all, means every property.
 */
package com.ralbenor.favouritesbrowser;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
