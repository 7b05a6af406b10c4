package com.ralbenor.uniti;

import java.io.IOException;

/**
 * Implementations serialize an XML command and queue a conversation. BCManager ends its start
 * sequence as failed on any of the three exceptions, and ignores them for a ping.
 */
public interface Command {

    /**
     * Executes the Command according to the specific command implementation
     *
     * @throws IllegalArgumentException if there is a problem constructing XML as output
     * @throws IllegalStateException  if there is a problem firing the XML document or adding the conversation to the BC Queue
     * @throws IOException              if there is a problem firing the XML document
     */

    public void execute() throws IllegalArgumentException, IllegalStateException, IOException;
}
