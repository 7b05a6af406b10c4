/*
 * Contract for a region used in setup, exposing only its name.
 */
package com.prirador.domain.entities.setup

interface Region {
    val name: String
}
