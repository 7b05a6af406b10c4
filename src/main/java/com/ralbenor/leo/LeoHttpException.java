/*
 * Exception that carries an optional HTTP status code and a map of extra data, and adds both to
 * its text output. A status of 0, the default when a constructor sets none, counts as no status:
 * getMessage then returns the plain message, which may be null.
 */
package com.ralbenor.leo;

import java.util.Map;

public class LeoHttpException extends Exception {

    public LeoHttpException() {
        super();
    }

    public LeoHttpException(String message) {
        super(message);
    }

    public LeoHttpException(int statusCode) {
        super();
        _statusCode = statusCode;
    }

    public LeoHttpException(String message, int statusCode) {
        super(message);
        _statusCode = statusCode;
    }

    public LeoHttpException(int statusCode, Map<String, Object> exceptionData) {
        super();
        _statusCode = statusCode;
        _exceptionData = exceptionData;
    }

    public LeoHttpException(String message, int statusCode,
            Map<String, Object> exceptionData) {
        super(message);
        _statusCode = statusCode;
        _exceptionData = exceptionData;
    }

    public int getStatusCode() {
        return _statusCode;
    }

    public Map<String, Object> getExceptionData() {
        return _exceptionData;
    }

    /**
     * For example, message "Busy" with status 404 gives "Busy (404)"; no message with 500 gives
     * "Status: (500)"; status 0 returns the message unchanged.
     */
    @Override
    public String getMessage() {
        String msg = super.getMessage();

        if(_statusCode != 0) {
            String statusCodeText = " (" + _statusCode + ")";
            if(msg == null)
                msg = "Status:" + statusCodeText;
            else
                msg += statusCodeText;
        }

        return msg;
    }

    /**
     * Throwable.toString takes its text from getMessage through getLocalizedMessage, so the status
     * appears both there and after "statusCode:". Entries follow the map's iteration order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", statusCode: ");
        sb.append(_statusCode);
        if(_exceptionData != null) {
            for(Map.Entry<String, Object> entry : _exceptionData.entrySet()) {
                sb.append(", ");
                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    private int _statusCode;
    private Map<String, Object> _exceptionData;
}
