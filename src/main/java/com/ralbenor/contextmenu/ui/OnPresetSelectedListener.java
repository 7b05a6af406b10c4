/*
 * Callback reporting the chosen preset slot number to its receiver.
 */
package com.ralbenor.contextmenu.ui;

public interface OnPresetSelectedListener {
    void onSlotSelected(int slot);
}
