/*
 * Three integer constants numbered 0 to 2; viewModel and viewmodel differ only by letter case.
 */
package com.ralbenor.sharedui;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
