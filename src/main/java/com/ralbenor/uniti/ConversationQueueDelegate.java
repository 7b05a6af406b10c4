package com.ralbenor.uniti;

/**
 *
 * Implemented by the object which creates a ConversationQueue
 * 
 */
interface ConversationQueueDelegate {

  /**
   * A message was sent to the device but there was no response.
   * 
   */
  public abstract void messageTimedOut();

  /**
   * Lets the queue ask whether the connection is ready.
   */
  public abstract boolean isConnectionReady();
}
