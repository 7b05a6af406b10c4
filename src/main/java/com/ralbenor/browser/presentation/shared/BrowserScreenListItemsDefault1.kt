/*
 * Returns null for every item, whatever its value or type.
 */
package com.ralbenor.browser.presentation.shared

object BrowserScreenListItemsDefault1 : Function1<Any?, Nothing?> {
  override operator fun invoke(item: Any?): Nothing? = null
}
