/*
 * Handles one emitted content page while a saved history entry is being replayed. It finds the
 * child whose title hash matches the entry, opens a flow for that child, stores the flow in the
 * shared holder and list, and pushes the child onto the history.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.upnp.UPnPContent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow

internal class UPnPImplRestoreUPnPHistory2(

    private val index: Ref.IntRef,
    private val upnp: UPnPImpl,
    private val entry: UPnPHistory.UPnPHistoryItem,
    private val uPnPFlow: Ref.ObjectRef<Flow<UPnPContent>>,
    private val list: MutableList<Flow<UPnPContent>>,
    private val history: UPnPHistory,

    ) {
    suspend operator fun invoke(it: UPnPContent): Boolean {
        // A null child or title hashes to 0, so it matches only an entry whose stored hash is 0.
        index.element = it.content.indexOfFirst {
            upnp.uPnPChildOfItem(it)?.title.hashCode() == entry.hashCode
        }
        if (index.element != -1) {
            val item = it.content[index.element]
            upnp.uPnPChildOfItem(item)?.let { child ->
                upnp.uPnPFlow(item, child).also {
                    uPnPFlow.element = it
                    list.add(it)
                }
                history.push(text = child.title, index = index.element)
            }
        }
        // Returns true when nothing matched (index -1). The index also stays in the shared holder.
        return index.element == -1
    }
}
