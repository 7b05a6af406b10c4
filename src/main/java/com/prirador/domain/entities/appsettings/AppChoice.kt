/*
 * Closed set of three app choices, including a NONE value.
 */
package com.prirador.domain.entities.appsettings

enum class AppChoice {
    NONE,
    NAIM,
    FOCAL
}
