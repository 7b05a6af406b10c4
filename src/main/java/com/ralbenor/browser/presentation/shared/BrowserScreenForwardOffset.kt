/*
 * Returns the offset unchanged, so an offset of 12 stays 12.
 */
package com.ralbenor.browser.presentation.shared

object BrowserScreenForwardOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = offset
}
