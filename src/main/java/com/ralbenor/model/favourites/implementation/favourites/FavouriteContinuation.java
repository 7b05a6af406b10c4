/*
 * Carries the state of a suspended favourite call on the owner, so that when the call is resumed
 * it can continue where it stopped.
 */
package com.ralbenor.model.favourites.implementation.favourites;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

final class FavouriteContinuation<U> extends ContinuationImpl {
    Object local0;
    Object local1;
    Object local2;
    /**
     * Tells which suspension point to continue from; its top bit is set when resuming.
     */
    int label;

    Object result;
    private final QobuzFavourites owner;

    FavouriteContinuation(QobuzFavourites owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the suspended call as being resumed
        label |= Integer.MIN_VALUE;
        // Re-enters favourite with null for all four arguments and this object as the
        // continuation, whose fields hold the saved state.
        return owner.favourite(null, null, null, null, this);
    }
}
