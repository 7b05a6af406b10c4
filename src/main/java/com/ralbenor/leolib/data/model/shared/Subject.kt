/*
 * supplies the code text that Filter and SortOrder append verbatim.
 */
package com.ralbenor.leolib.data.model.shared

interface Subject {
    val value: String
}
