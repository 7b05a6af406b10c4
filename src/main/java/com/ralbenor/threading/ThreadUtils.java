package com.ralbenor.threading;

/**
 * Sleeps and joins that end early on interrupt instead of throwing. The thread's interrupted flag
 * is set again, so callers can still see the interrupt.
 */
public class ThreadUtils {

    public static void interruptibleSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits for thread to end.
     */
    public static void interruptibleWait(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
