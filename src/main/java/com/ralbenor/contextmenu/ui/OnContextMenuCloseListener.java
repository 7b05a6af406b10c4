/*
 * Callback invoked when the context menu should be closed.
 */
package com.ralbenor.contextmenu.ui;

public interface OnContextMenuCloseListener {
    void onClose();
}
