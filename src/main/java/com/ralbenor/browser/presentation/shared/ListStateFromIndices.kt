/*
 * Builds a ListState from an index and an offset pair.
 */
package com.ralbenor.browser.presentation.shared

suspend fun listStateFromIndices(index: Int, offset: Int) = ListState(index, offset)
