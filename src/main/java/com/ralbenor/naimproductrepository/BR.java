/*
 * Field-name-to-id table for data binding; viewModel and viewmodel get different ids.
 */
package com.ralbenor.naimproductrepository;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int viewmodel = 2;
}
