/*
 * Holds four string route keys as compile-time constants, so every caller uses the same spelling.
 */
package com.ralbenor.settings.automation

object Routes {
    const val ROOT = "root"
    const val PREAMP_TYPE_DIALOG = "preampTypeDialog"
    const val INPUTS_DIALOG = "inputsDialog"
    const val PREAMP_CHILD_DIALOG = "preampChildDetailsDialog"
}
