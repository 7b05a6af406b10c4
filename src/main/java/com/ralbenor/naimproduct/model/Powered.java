/*
 * Exposes power state both as observable LiveData and as a direct query.
 */
package com.ralbenor.naimproduct.model;

import androidx.lifecycle.LiveData;

public interface Powered {
    LiveData<Boolean> getPowerObservable();

    public boolean isPoweredOn();
}
