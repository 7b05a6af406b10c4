/*
 * Describes one equaliser setting as an Int band, an Int parameter selector and a Float value.
 */
package com.prirador.domain.entities.focal

interface HeadphonesEQParameter {
    val band: Int
    val parameter: Int
    val value: Float
}
