package com.ralbenor.tidallogin;

/**
 * DataBinding resource id reference object for your app.
 *
 * Based on identifiers used in your layout files and marked as @{...} or set through BR processing
 */
public class BR {
    /**
     * Ids are compared by value, so viewModel and viewmodel are two distinct variables.
     */
    public static final int _all = 0;
    public static final int viewModel = 1;
    public static final int viewmodel = 2;
}
