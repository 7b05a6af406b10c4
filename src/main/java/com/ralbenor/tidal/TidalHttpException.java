/*
 * Exception carrying an HTTP status code and an optional map of extra details. A status of 0
 * stands for none given. getMessage builds a message from the status only when no message was
 * given, and toString appends the status and every map entry.
 */
package com.ralbenor.tidal;

import java.util.Map;

public class TidalHttpException extends Exception {
    private int _statusCode;
    /**
     * Set only by the constructors that take a map, so it is null otherwise.
     */
    private Map<String, Object> _exceptionData;

    public TidalHttpException() {
    }

    public TidalHttpException(String message) {
        super(message);
    }

    public TidalHttpException(int statusCode) {
        _statusCode = statusCode;
    }

    public TidalHttpException(String message, int statusCode) {
        super(message);
        _statusCode = statusCode;
    }

    public TidalHttpException(int statusCode, Map<String, Object> exceptionData) {
        _statusCode = statusCode;
        _exceptionData = exceptionData;
    }

    public TidalHttpException(String message, int statusCode, Map<String, Object> exceptionData) {
        super(message);
        _statusCode = statusCode;
        _exceptionData = exceptionData;
    }

    /**
     * the Http status code of the response.
     * @return the http status code
     */
    public int getStatusCode() {return _statusCode;}

    /**
     * optional JSON data and details in the exception
     * @return the data
     */
    public Map<String, Object> getExceptionData() { return _exceptionData; }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        // A given message is returned as is, without the status; with no message and status 404
        // the result is Status: (404), and with status 0 it stays null.
        if( _statusCode != 0 ) {
            String statusText = " ("+_statusCode+")";
            if( msg == null )
                msg = "Status:" + statusText;
        }
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Throwable.toString uses getMessage, so status 500 with a map entry reason=x gives the
        // class name, then : Status: (500), statusCode: 500, reason: x.
        sb.append(super.toString());
        sb.append(", statusCode: ");
        sb.append(_statusCode);

        if( null != _exceptionData ) {
            for( Map.Entry<String, Object> entry : _exceptionData.entrySet() ) {
                sb.append(", ");
                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
            }
        }

        return sb.toString();
    }
}
