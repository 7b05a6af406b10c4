/*
 * Holds the binding variable ids that layouts use for view-model properties.
 */
package com.ralbenor.productsetup;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
