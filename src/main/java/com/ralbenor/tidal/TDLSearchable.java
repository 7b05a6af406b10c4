/*
 * Lets a model report a name; TDLPlaylist answers with its title.
 */
package com.ralbenor.tidal;

public interface TDLSearchable {
    String getName();
}
