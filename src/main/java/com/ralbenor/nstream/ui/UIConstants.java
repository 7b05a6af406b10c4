/*
 * Shared strings for menu labels, such as a reverse-sort suffix and a two-space indent for
 * sub-items.
 */
package com.ralbenor.nstream.ui;

/**
 * Shared UI constants
 */
public final class UIConstants {
    public static final String MENU_REVERSE_SORT_INDICATOR = " \u25B2";
    public static final String MENU_SUB_ITEM_INDENT = "  ";
    public static final String MODEL_UNITI_STAR = "uniti star";
}
