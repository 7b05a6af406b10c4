/*
 * Integer ids for bindable variable names; the mapper's reverse lookup mirrors them.
 */
package com.garmevio.ui;

public class BR {
  public static final int _all = 0;
  public static final int viewModel = 1;
  public static final int viewmodel = 2;
}
