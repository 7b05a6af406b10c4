/*
 * Holds fixed integer ids for binding variables, numbered from 0.
 */
package com.ralbenor.repository;

public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
    public static final int viewmodel = 2;
}
