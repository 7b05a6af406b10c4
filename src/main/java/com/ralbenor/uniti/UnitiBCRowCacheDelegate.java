package com.ralbenor.uniti;

/**
 * Lets the row cache query the visible position and report when misses are cleared.
 */
public interface UnitiBCRowCacheDelegate {

  // Cache is asking delegate for its top visible row index.
  public abstract int getTopRow();

  // Here, the cache tells the delegate that there are no more cache misses
  public abstract void cacheMissResolved();
}
