/*
 * Callback reporting whether the BridgeCO start sequence ended successfully.
 */
package com.ralbenor.uniti;

public interface BCStartSequenceDelegate
{
    void BCStartSequenceEnded(boolean success);
}
