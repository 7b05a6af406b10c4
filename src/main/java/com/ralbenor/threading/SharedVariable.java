/*
 * Holds an int guarded by the object's monitor. SetValue stores the value and wakes all waiters,
 * and WaitUntilEquals blocks until the value matches or a millisecond timeout passes, returning
 * false on timeout.
 */
package com.ralbenor.threading;

import java.util.Date;

/**
 * Utility class to enable variables shared between multiple threads.
 */
public class SharedVariable {
    private int _value;

    public SharedVariable() {
        this(0);
    }

    public SharedVariable(int value) {
        _value = value;
    }

    public synchronized void SetValue(int iValue) {
        _value = iValue;

        // alert any threads waiting for this change
        this.notifyAll();
    }

    public synchronized int GetValue() {
        return _value;
    }

    public void WaitUntilEquals(int iValue) throws InterruptedException {
        WaitUntilEquals(iValue, Long.MAX_VALUE);
    }

    public boolean WaitUntilEquals(int iValue, long iTimeout) throws InterruptedException {
        return WaitWhileOrUntilEquals(iValue, iTimeout, true);
    }

    private boolean WaitWhileOrUntilEquals(int iValue, long iTimeout, boolean iUntil) throws InterruptedException {
        long endTime = (new Date()).getTime() + iTimeout;
        // Adding Long.MAX_VALUE to the current time overflows to a negative number, which falls
        // below the timeout, so the deadline is clamped to the maximum.
        if (endTime < iTimeout)
            endTime = Long.MAX_VALUE;
        synchronized (this) {
            for (; ; ) {
                // With iUntil true this returns as soon as the value equals iValue, checked before
                // every wait.
                if (_value != iValue ^ iUntil)
                    return true;
                // wait(0) would block with no limit, so a zero timeout waits only briefly and then
                // returns false, because the deadline has already passed.
                if (iTimeout == 0L)
                    wait(0L, 1);
                else
                    wait(iTimeout);
                long curTime = (new Date()).getTime();
                if (curTime >= endTime)
                    return false;
                iTimeout = endTime - curTime;
            }
        }
    }
}
