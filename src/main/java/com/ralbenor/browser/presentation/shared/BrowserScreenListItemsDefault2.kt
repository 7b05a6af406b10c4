/*
 * Turns a list index into an item key by calling key on items[index]; an index outside items
 * throws from the list lookup.
 */
package com.ralbenor.browser.presentation.shared

class BrowserScreenListItemsDefault2(
    val key: (Any) -> Any,
    val items: List<Any>,
) : Function1<Int, Any> {
  override operator fun invoke(index: Int) = key(items[index])
}
