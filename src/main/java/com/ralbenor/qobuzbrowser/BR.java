/*
 * Integer ids that data binding uses to name bindable variables, with _all as zero.
 */
package com.ralbenor.qobuzbrowser;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
