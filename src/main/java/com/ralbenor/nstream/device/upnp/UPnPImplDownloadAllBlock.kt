package com.ralbenor.nstream.device.upnp

import kotlin.jvm.internal.Ref

// Hands the page's tracks to the callback and queues its folders; returns whether to continue.
internal fun downloadAllBlock(
    list: UPnPImpl.UPnPList,
    finished: Ref.BooleanRef,
    tracks: (List<UPnPChild>) -> Boolean,
    directories: MutableList<UPnPChild>,
): Boolean {
    list.children.filter { !it.isContainer }.let { tracksGroup ->
        if (tracksGroup.isNotEmpty()) {
            // True from the callback means continue. A page with no tracks keeps the earlier
            // finished value.
            finished.element = !tracks(tracksGroup)
        }
    }
    // Folders are queued even when this page stops the walk.
    list.children.filter { it.isContainer }.let { directoryGroup ->
        directories.addAll(directoryGroup)
    }
    return !finished.element
}
