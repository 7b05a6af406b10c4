/*
 * Exception for a failed speed test that can carry an ErrorInfo and a duration; only the ErrorInfo
 * constructor sets errorInfo, the others leave it null.
 */
package com.garnolix.androidsdk.dependencies;

public class SpeedTestException extends Exception {
    public final ErrorInfo errorInfo;
    public long duration;

    public SpeedTestException(ErrorInfo errorInfo) {
        super();
        this.errorInfo = errorInfo;
    }

    public SpeedTestException() {
        super();
        this.errorInfo = null;
    }

    public SpeedTestException(Throwable cause) {
        super(cause);
        this.errorInfo = null;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
