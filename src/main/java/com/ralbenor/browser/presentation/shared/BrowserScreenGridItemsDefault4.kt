/*
 * Turns a list index into a content type by calling contentType on items[index].
 */
package com.ralbenor.browser.presentation.shared

class BrowserScreenGridItemsDefault4(
    val contentType: (Any) -> Any,
    val items: List<Any>,
) : Function1<Int, Any> {
  override operator fun invoke(index: Int) = contentType(items[index])
}
