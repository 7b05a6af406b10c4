// Stand-in for the hearing-test SDK's applicator value (not served): what an applicator last applied,
// or that it has applied nothing yet.
package io.mimi.sdk.core.internal.processing

internal sealed class ApplicatorValue<out T> {
    object Undefined : ApplicatorValue<Nothing>()
    data class Applied<T>(val value: T) : ApplicatorValue<T>()
}
