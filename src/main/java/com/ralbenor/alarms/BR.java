/*
 * Distinct integer keys for bindable variables, two differing only by letter case.
 */
package com.ralbenor.alarms;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
