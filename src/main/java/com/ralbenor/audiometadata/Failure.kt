/*
 * Failure reasons for this package; only one, an unknown error, is defined.
 */
package com.ralbenor.audiometadata

enum class Failure {
    UNKNOWN_ERROR
}
