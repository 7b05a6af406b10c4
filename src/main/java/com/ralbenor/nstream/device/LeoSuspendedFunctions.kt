/*
 * Turns LeoRootObject's callback-based ensureComplete and update calls into suspend functions,
 * each suspending in suspendCancellableCoroutine until its callback fires and then resuming with a
 * simpler result. The complete variants give a Boolean or an error-message string. The forceUpdate
 * variants give an error-message string or the refreshed object cast back to the receiver's type.
 * Variants that take a logger write a warning whenever the callback carries an error, falling back
 * to the "Leo-API" group when none is given.
 */
package com.ralbenor.nstream.device

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.leo.LeoRootObject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resumes with the callback's Boolean, or false when it is null; an error is only logged, never
 * thrown, so callers see failure just as false.
 */
suspend fun LeoRootObject.complete(logGroup: String?, logger: InAppLogger, productId: ProductId): Boolean {

    return suspendCancellableCoroutine { cont ->

        ensureComplete(object : LeoRootObject.OnResult<Boolean> {
            override fun result(b: Boolean?, e: Throwable?) {
                if (e != null) {
                    logger.log(logGroup ?: "Leo-API", productId, "Failed to get ${this@complete.ussi}.  ${e.localizedMessage}", LogLevel.Warning)
                }
                b?.let { cont.resume(it) } ?: cont.resume(false)
            }
        })
    }
}

// Returns null on success, otherwise an error message.
suspend fun LeoRootObject.complete(forceApiCall: Boolean = false): String? {

    return suspendCancellableCoroutine { cont ->

        ensureComplete(object : LeoRootObject.OnResult<Boolean> {
            // Any non-null b, even false, counts as success and yields null; otherwise the message
            // joins the object's ussi with e's localized message.
            override fun result(b: Boolean?, e: Throwable?) =
                    b?.let { cont.resume(null) } ?: cont.resume("Failed to get ${this@complete.ussi}. ${e!!.localizedMessage}")
        }, forceApiCall)
    }
}

// Returns null on success, otherwise an error message.
suspend fun LeoRootObject.forceUpdate(): String? {

    return suspendCancellableCoroutine { cont ->

        update(object : LeoRootObject.OnResult<LeoRootObject> {
            // Success is any non-null object from update; that object is dropped and only null is
            // returned.
            override fun result(obj: LeoRootObject?, e: Throwable?) =
                obj?.let { cont.resume(null) } ?: cont.resume("Failed to get ${this@forceUpdate.ussi}. ${e!!.localizedMessage}")
        })
    }
}

/**
 * Logs any error together with productId, then resumes with the updated object cast to T, or with
 * null when update yields none.
 */
suspend fun <T: LeoRootObject> T.forceUpdate(logGroup: String?, logger: InAppLogger, productId: ProductId): T? {

    return suspendCancellableCoroutine { cont ->

        update(object : LeoRootObject.OnResult<LeoRootObject> {
            override fun result(obj: LeoRootObject?, e: Throwable?) {
                if (e != null) {
                    logger.log(logGroup ?: "Leo-API", productId, "Failed to force refresh ${this@forceUpdate.ussi}.  ${e.localizedMessage}", LogLevel.Warning)
                }
                obj?.let {
                    // T is erased, so this cast is not checked here; a mismatched type would fail
                    // only where the caller uses the result.
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(it as T)
                } ?: cont.resume(null)
            }
        })
    }
}

/**
 * Behaves like the productId variant, but logs without a product id, and the log group may be
 * omitted.
 */
suspend fun <T: LeoRootObject> T.forceUpdate(logger: InAppLogger, logGroup: String? = null): T? {

    return suspendCancellableCoroutine { cont ->

        update(object : LeoRootObject.OnResult<LeoRootObject> {
            override fun result(obj: LeoRootObject?, e: Throwable?) {
                if (e != null) {
                    logger.log(logGroup ?: "Leo-API", "Failed to force refresh ${this@forceUpdate.ussi}.  ${e.localizedMessage}", LogLevel.Warning)
                }
                obj?.let {
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(it as T)
                } ?: cont.resume(null)
            }
        })
    }
}
