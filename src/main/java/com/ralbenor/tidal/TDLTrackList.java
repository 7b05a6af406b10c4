/*
 * Base for models that hold a track list: each subclass fetches its tracks through tracks().
 * playableTracks wraps that call and, when there is no error, removes every track that does not
 * allow streaming before passing the collection on. It tolerates the item list changing during the
 * pass by starting the pass again.
 */
package com.ralbenor.tidal;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public abstract class TDLTrackList extends TDLModel {
    TDLTrackList()
    {
    }

    TDLTrackList(String id)
    {
        super(id);
    }

    public abstract TDLCollection<TDLTrack> tracks( final TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completion );

    ////////////////////////////////

    public TDLCollection<TDLTrack> playableTracks( final TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> completion ) {


        // The collection returned is the one created by the subclass's tracks call; its items are
        // filtered later, when that request completes.
        return tracks( new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
            @Override
            public void onTidalAPICallComplete(Throwable e, TDLCollection<TDLTrack> collection) {

                if (null == e) {
                    // Repeats the whole pass until it gets through without a
                    // ConcurrentModificationException from the list changing under it.
                    while (true) {
                        try {
                            List<TDLTrack> allTracks = collection.getItems();
                            List<TDLTrack> playableTracks = null;
                            int i = 0;
                            boolean needsNewList = false;
                            // Nothing is copied until the first track that cannot stream. Example:
                            // A ok, B not, C ok, D not: at B the list becomes the first 1 item
                            // [A], at C it is copied and gets C, and D is skipped, giving [A, C].
                            for (TDLTrack track : allTracks) {
                                if (track.allowStreaming()) {
                                    if (null != playableTracks) {
                                        if (!needsNewList) {
                                            // Don't want to modify the actual list, so make a new list and add the playable items to it
                                            playableTracks = new ArrayList<TDLTrack>(playableTracks);
                                            needsNewList = true;
                                        }
                                        playableTracks.add(track);
                                    }
                                } else {
                                    if (null == playableTracks) {
                                        // The tracks before index i all allow streaming, since
                                        // this is the first one that does not.
                                        playableTracks = allTracks.subList(0, i);
                                    }
                                }
                                i++;
                            }

                            // Stays null when every track allows streaming, leaving the
                            // collection's items as they were.
                            if (null != playableTracks) {
                                // Set the playable items into the TDLCollection
                                collection.setItems(playableTracks);
                            }
                            break;
                        } catch (ConcurrentModificationException ex) {
                            // Do nothing here, but catch and retry
                        }
                    }
                }
                // Called on every outcome, with the error and collection as received, filtered
                // only when there was no error.
                completion.onTidalAPICallComplete(e, collection);
            }
        } );
    }
}
