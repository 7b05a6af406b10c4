/*
 * Negates the offset, so 20 becomes -20 and 0 stays 0.
 */
package com.ralbenor.browser.presentation.shared

object ScreenContentBackOffset: (Int) -> Int {
    override fun invoke(offset: Int): Int = -offset
}
