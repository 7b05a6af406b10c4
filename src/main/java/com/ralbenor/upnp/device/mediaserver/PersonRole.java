package com.ralbenor.upnp.device.mediaserver;

/***
 * * Container for person and role info for a piece of media, used for representing people
 *  involved in creation of media content
 *
 */

public class PersonRole {
    public String name;
    public String role;

    /**
     * Name and role are stored exactly as passed, without null checks.
     */
    public PersonRole(String name, String role) {
        this.name = name;
        this.role = role;
    }
}
