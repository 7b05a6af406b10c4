package com.ralbenor.upnp.device.mediaserver;

/***
 * Container for metadata describing people involved in the source media creation pipeline
 *
 */
public class PeopleInfo {
    public PersonRoles artists;
    public PersonRoles actors;
    public PersonRoles authors;
    public String producer;
    public String director;
    public String publisher;

    public String contributor;

    /**
     * The role lists start empty and the text fields start as empty strings, so callers can use
     * them without null checks.
     */
    public PeopleInfo() {
        artists = new PersonRoles();
        actors = new PersonRoles();
        authors = new PersonRoles();
        producer = "";
        director = "";
        publisher = "";
        contributor = "";
    }
}
