package com.ralbenor.upnp.device.mediaserver;

import java.util.ArrayList;

/***
 * Container for media server objects
 *
 */
public class MediaObjectList extends ArrayList<MediaObject> {
    /**
     * A plain list of media objects. It adds nothing to ArrayList.
     */
    private static final long serialVersionUID = 1L;
}
