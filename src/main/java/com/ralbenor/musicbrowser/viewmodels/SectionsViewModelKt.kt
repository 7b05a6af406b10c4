/*
 * Turns sections that hold list flows into a single flow of sections that hold the emitted lists.
 */
@file:JvmName("SectionsViewModelKt")

package com.ralbenor.musicbrowser.viewmodels

import com.ralbenor.musicbrowser.domain.MusicBrowserFlow
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.domain.MusicBrowserSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

fun <T> List<MusicBrowserSection<MusicBrowserFlow<T>>>.flow(): Flow<List<MusicBrowserSection<MusicBrowserList<T>>>> {
    return this.map { section ->
        section.content.flow
    }.let {
        // combine waits until every section flow has emitted and then re-emits on any change,
        // keeping the input order, so each index pairs a result with the id, icon and title of its
        // section.
        combine(it) { results ->
            results.mapIndexed { index, result ->
                MusicBrowserSection(
                    id = this[index].id,
                    icon = this[index].icon,
                    title = this[index].title,
                    content = result
                )
            }
        }
    }
}
