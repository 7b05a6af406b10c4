/*
 * Biography text held as a list of AnnotatedText segments, which may link albums or artists.
 */
package com.prirador.domain.entities.media

interface Biography {
    val annotatedText: List<AnnotatedText>
}
