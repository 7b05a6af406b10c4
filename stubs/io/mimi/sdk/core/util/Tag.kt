// Stand-in for the hearing-test SDK's log-tag helper (not served): the simple class name of the receiver.
package io.mimi.sdk.core.util

fun Any.getTAG(): String = this::class.java.simpleName
