/*
 * Pairs a menu identifier of any type M with its display Title.
 */
package com.ralbenor.musicbrowser.domain

import com.ralbenor.musicbrowser.ui.Title

data class MenuItem<M>(
    val id: M,
    val title: Title
)
