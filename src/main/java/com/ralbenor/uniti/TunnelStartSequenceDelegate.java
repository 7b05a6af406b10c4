/*
 * Callback telling the owner whether a tunnel start sequence ended successfully.
 */
package com.ralbenor.uniti;

public interface TunnelStartSequenceDelegate {

  void TunnelStartSequenceEnded(boolean success);
}
