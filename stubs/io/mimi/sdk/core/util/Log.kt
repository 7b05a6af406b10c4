// Stand-in for the hearing-test SDK's logger (not served): the app switches it off through its "enabled" field.
package io.mimi.sdk.core.util

class Log {
    @JvmField
    var enabled = true
}
