/*
 * Binds the activity's openEditUserStation into a (String) -> Unit function object, so a station
 * identifier string can be forwarded to that one activity.
 */
package com.ralbenor.nstream.ui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The signature string records one String parameter and a void return, which matches invoke below.
 */
internal class OpenEditUserStationReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(1, receiver, ModuleLauncherStopGapActivity::class.java, "openEditUserStation", "openEditUserStation(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    override fun invoke(
        p1: String,
    ) {
        (this.receiver as ModuleLauncherStopGapActivity).openEditUserStation(p1)
    }
}
