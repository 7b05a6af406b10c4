/*
 * Stores a list position as an item index and an offset, both defaulting to zero.
 */
package com.ralbenor.browser.presentation.shared

data class ListState(
    val index: Int = 0, val offset: Int = 0
)
