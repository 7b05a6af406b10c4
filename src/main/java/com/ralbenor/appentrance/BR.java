package com.ralbenor.appentrance;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
