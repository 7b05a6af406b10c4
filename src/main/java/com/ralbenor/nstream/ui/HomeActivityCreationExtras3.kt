/*
 * Supplies view model CreationExtras, preferring the result of the given producer.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class HomeActivityCreationExtras3(val extrasProducer : kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras?>?, val activity: ComponentActivity) : kotlin.jvm.functions.Function0<CreationExtras> {
    override fun invoke(): CreationExtras  {
        // The activity's default extras are used when the producer is null or when it returns
        // null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
