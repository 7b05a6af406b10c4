package com.ralbenor.uniti;

/**
 * An interface that allows the use of different parser objects
 */
public interface BCParserOperationDelegate
{
    /**
     * Sets the object to receive the messages from the parser
     * @param delegate The object to set as the delegate
     */
    void setDelegate(BCParserManagerDelegate delegate);

    /**
     * Tells the parser to handle a received buffer
     * @param buffer A piece of received data
     */
    void handleBuffer(String buffer);

    /**
     * Tells the parser object that the operation has finished
     * @param thread The operation that has finished
     */
    void didFinish(BCParserOperation thread);
}
