/*
 * Extends the optional row cache callbacks with delivery of several rows at once.
 */
package com.ralbenor.uniti;

public interface UnitiBCRowCacheDelegateRowBlock extends UnitiBCRowCacheDelegateOpt {

  public abstract void rowsReceived(UnitiBCRow[] rows);
}
