package com.ralbenor.uniti;

//------------------------------------------------------------------------------
/**
 *
 * Additional callbacks which may be useful
 * 
 */
public interface UnitiBCRowCacheDelegateOpt extends UnitiBCRowCacheDelegate {

	/**
	 * Optional progress callbacks on top of the basic row cache delegate.
	 */
	public abstract void cacheFilling();

	public abstract void cacheFull(); // This means it stops filling

	public abstract void rowReceived(UnitiBCRow theRow);
}
