/*
 * Splits a list into consecutive runs that share the header computed for each item. A new section
 * starts whenever an item's header differs from the previous item's, so headers A, A, B, A give
 * three sections, and equal headers that are not adjacent stay apart.
 */
package com.ralbenor.browser.presentation.shared

data class BrowserSection<T>(val header: String, val items: List<T>) {
    constructor(items: List<T>) : this("", items)

    companion object {
        fun <T> createSections(items: List<T>, sectionHeader: (T) -> String): List<BrowserSection<T>> {
            val itemSections = ArrayList<BrowserSection<T>>()
            var itemsInSection = ArrayList<T>()
            // null so that the first item always opens a section, even with an empty header
            var currentHeader: String? = null
            items.forEach {item ->
                val header = sectionHeader(item)
                if (header != currentHeader) {
                    // The section keeps this same list, so the later adds fill it.
                    itemsInSection = ArrayList()
                    val section = BrowserSection<T>(header, itemsInSection)
                    itemSections.add(section)
                    currentHeader = header
                }
                itemsInSection.add(item)
            }
            return itemSections
        }
    }
}
