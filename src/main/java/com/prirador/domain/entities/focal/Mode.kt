/*
 * Enumerates silent and soft modes, plus a value for when neither is supported.
 */
package com.prirador.domain.entities.focal

enum class Mode {
    SILENT,
    SOFT,
    NOT_SUPPORTED,
}
