/*
 * Callback contract for reporting that a chosen context-menu option failed with a Throwable.
 */
package com.ralbenor.contextmenu.ui;

public interface ContextMenuFailed {

    void onOptionFailed(Throwable throwable);
}
