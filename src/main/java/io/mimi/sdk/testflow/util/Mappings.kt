/*
 * Maps between the module's TestType and core MimiTestType one to one, and turns headphone
 * metadata into a Headphone that carries only its connection type and id, with every other field
 * null.
 */
package io.mimi.sdk.testflow.util

import io.mimi.sdk.core.model.headphones.Headphone
import io.mimi.sdk.core.model.headphones.MimiHeadphoneMetadata
import io.mimi.sdk.core.model.tests.MimiTestType
import io.mimi.sdk.testflow.activity.TestType

internal fun TestType.toTestType(): MimiTestType = when(this) {
    TestType.MT -> MimiTestType.MT
    TestType.PTT -> MimiTestType.PTT
}

internal fun MimiTestType.toTestType(): TestType = when (this) {
    MimiTestType.MT -> TestType.MT
    MimiTestType.PTT -> TestType.PTT
}

internal fun MimiHeadphoneMetadata.toHeadphone() = Headphone(null, connectionType, null, null, id, null, null)
