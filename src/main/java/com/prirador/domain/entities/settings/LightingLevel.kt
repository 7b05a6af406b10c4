/*
 * Three lighting levels; their ordinals run from 0 for Low to 2 for High.
 */
package com.prirador.domain.entities.settings

enum class LightingLevel {
    Low, Medium, High
}
