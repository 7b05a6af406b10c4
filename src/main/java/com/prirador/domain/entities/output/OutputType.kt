/*
 * Each output kind carries a fixed ussi path under the "outputs/" prefix.
 */
package com.prirador.domain.entities.output

enum class OutputType(val ussi: String) {
    Analogue("outputs/analogue"),
    Digital("outputs/digital"),
    PowerAmp("outputs/poweramp"),
    PreAmp("outputs/preamp"),
    Headphone("outputs/headphone"),
}
