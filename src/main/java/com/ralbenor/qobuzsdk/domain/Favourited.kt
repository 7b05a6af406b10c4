/*
 * Gives each favourite type its favourited timestamp.
 */
package com.ralbenor.qobuzsdk.domain

interface Favourited {
    val favouritedAt: SecondsSinceEpoch
}
