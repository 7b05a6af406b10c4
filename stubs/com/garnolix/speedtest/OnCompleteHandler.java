/* Stand-in for the speed-test library's completion callback (not served). */
package com.garnolix.speedtest;

public interface OnCompleteHandler {
    void onComplete(double speedMbps, SpeedTest.TestType testType);

    void onComplete(double ping, double download, double upload);
}
