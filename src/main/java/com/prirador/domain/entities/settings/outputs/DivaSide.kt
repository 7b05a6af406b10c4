/*
 * Choice of one of two sides, Left or Right, among output settings.
 */
package com.prirador.domain.entities.settings.outputs

enum class DivaSide {
    Left,
    Right
}
