package com.ralbenor.leoapi.domain

/**
 * The error codes, defined due to the LEO API specification.
 */
enum class LeoError {
    /**
     * An unknown error
     */
    UNKNOWN_ERROR,

    /**
     * Server responded that data is not modified
     */
    NOT_MODIFIED,

    /**
     * Not Found. The requested URI does not specify an existing resource.
     */
    NOT_FOUND,

    /**
     * The request uses a method which is not supported.
     */
    UNSUPPORTED_METHOD,

    /**
     * The request specifies a version or versions of the protocol that are not supported by
     * the LEO device.
     */
    UNSUPPORTED_PROTOCOL_VERSION,

    /**
     * The request is malformed.
     */
    BAD_REQUEST,

    /**
     * Server has encountered an unexpected error.
     */
    INTERNAL_ERROR,

    /**
     * The service is currently unable to handle the request.
     */
    SERVICE_UNAVAILABLE,

    /**
     * When parsing the JSON, an error occurred.
     */
    JSON_PARSE_ERROR,

    /**
     * When the server responds with a success, but the body does not fit the requested type.
     */
    INVALID_RESPONSE,
}
