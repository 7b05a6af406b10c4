/* Stand-in for the speed-test library's progress callback (not served). */
package com.garnolix.speedtest;

public interface OnProgressHandler {
    void onProgress(SpeedTest.State state, float percent, double speedMbps, SpeedTest.TestType testType);

    void onProgress(SpeedTest.State state, float percent, double timeSpent, double timeSpentSinceLastCall, double currentSpeed);
}
