/*
 * Represents the outcome of a call with no payload: a null failure means success, and the two
 * factory methods build each form.
 */
package com.ralbenor.tidalsdk.core

import com.ralbenor.tidalsdk.Acknowledgement
import com.ralbenor.tidalsdk.Failure
import com.ralbenor.tidalsdk.TidalError

internal data class AcknowledgementImpl(override val failure: Failure<TidalError>?) : Acknowledgement {
    companion object {
        fun success(): Acknowledgement {
            return AcknowledgementImpl(null)
        }

        fun failure(failure: Failure<TidalError>) : Acknowledgement {
            return AcknowledgementImpl(failure)
        }
    }

    /**
     * Derived from failure alone, so it can never disagree with it.
     */
    override val isSuccessful: Boolean
        get() = failure == null
}
