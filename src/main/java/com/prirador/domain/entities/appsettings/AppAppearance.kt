/*
 * Three appearance choices: Light, Dark, or Automatic.
 */
package com.prirador.domain.entities.appsettings

enum class AppAppearance {
    Light, Dark, Automatic
}
