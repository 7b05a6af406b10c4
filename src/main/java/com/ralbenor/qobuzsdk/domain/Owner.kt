/*
 * Owner identified by a Long id; the name may be null.
 */
package com.ralbenor.qobuzsdk.domain

interface Owner {
    val id: Long
    val name: String?
}
