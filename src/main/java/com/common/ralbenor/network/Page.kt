/*
 * Describes a page window: its starting index and overall total size.
 */
package com.common.ralbenor.network

interface Page {
    val startIndex: Int
    val totalSize: Int
}
