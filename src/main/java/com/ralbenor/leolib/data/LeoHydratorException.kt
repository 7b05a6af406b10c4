/*
 * Exception raised for non-success responses, missing or empty bodies and unparsable JSON.
 */
package com.ralbenor.leolib.data

class LeoHydratorException : Exception {

    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)

}
