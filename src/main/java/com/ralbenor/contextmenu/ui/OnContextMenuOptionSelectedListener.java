/*
 * Callback receiving the item identifier and the chosen option's id.
 */
package com.ralbenor.contextmenu.ui;

public interface OnContextMenuOptionSelectedListener {
    void onOptionSelected(String ussi, String optionId);
}
