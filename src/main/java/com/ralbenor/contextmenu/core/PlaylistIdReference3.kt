/*
 * Wraps a ContextMenuContentCreator as a one-argument function from a String to a PlaylistId, so
 * it can be passed wherever a (String) -> PlaylistId is expected.
 */
package com.ralbenor.contextmenu.core

import com.prirador.domain.entities.ids.PlaylistId
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ContextMenuContentCreator.getPlaylistId.
internal class PlaylistIdReference3(receiver: Any?) : FunctionReferenceImpl(1, receiver, ContextMenuContentCreator::class.java, "getPlaylistId", "getPlaylistId(Ljava/lang/String;)Lcom/prirador/domain/entities/ids/PlaylistId;", 0), Function1<String, PlaylistId> {
    /**
     * Each call delegates to getPlaylistId on the receiver bound at construction.
     */
    override fun invoke(p0: String): PlaylistId {
        // The receiver is typed Any?, so this cast is checked on every call: a null receiver or
        // one of another type throws here, not when the reference is built.
        return (receiver as ContextMenuContentCreator).getPlaylistId(p0)
    }
}
