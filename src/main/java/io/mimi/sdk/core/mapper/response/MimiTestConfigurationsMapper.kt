/*
 * Maps a test-type configuration DTO into the SDK model, keeping only test type strings that parse
 * to MimiTestType and pass the caller's filter. Strings are uppercased before the enum lookup, and
 * unknown strings are logged at debug level and dropped rather than failing. For MT and PTT, the
 * supported configurations use the first DTO entry of each type. The selected type is the first
 * allowed entry of selected, and a preferred order is built only when no selected type survives.
 */
package io.mimi.sdk.core.mapper.response

import io.mimi.sdk.core.api.tests.TestConfigurationDto
import io.mimi.sdk.core.api.tests.TestTypeConfigurationDto
import io.mimi.sdk.core.api.tests.TestTypeMetadataDto
import io.mimi.sdk.core.model.headphones.Headphone
import io.mimi.sdk.core.model.headphones.MimiHeadphoneMetadata
import io.mimi.sdk.core.model.tests.MimiMtMetadata
import io.mimi.sdk.core.model.tests.MimiPttMetadata
import io.mimi.sdk.core.model.tests.MimiSupportedTestConfigurations
import io.mimi.sdk.core.model.tests.MimiTestConfiguration
import io.mimi.sdk.core.model.tests.MimiTestConfiguration.Mt
import io.mimi.sdk.core.model.tests.MimiTestConfiguration.Ptt
import io.mimi.sdk.core.model.tests.MimiTestType
import io.mimi.sdk.core.model.tests.MimiTestTypeConfiguration
import io.mimi.sdk.core.util.Log

private const val TAG = "MimiTestConfigurationMapper"

internal fun TestTypeConfigurationDto.toMimiTestTypeConfiguration(
    allowedTestTypeFilter: (MimiTestType) -> Boolean,
): MimiTestTypeConfiguration {
    val supportedTestConfigurations = configurations.toAllowedSupportedTestConfigurations(allowedTestTypeFilter)
    val selectedTestType = selected.toAllowedSupportedTestType(allowedTestTypeFilter)
    return MimiTestTypeConfiguration(
        supportedTestConfigurations = supportedTestConfigurations,
        selected = selectedTestType,
        preferredOrder = if (selectedTestType == null) {
            // For example, with selected ["foo"] and configuration types ["ptt", "mt"] all
            // allowed, selected is null and the order is [PTT, MT]; with selected ["mt"], the
            // order is empty.
            configurations.toOrderIfAllowedAndSupported(allowedTestTypeFilter)
        } else emptyList()
    )
}

/**
 * valueOf throws for names outside the enum, and any Exception here becomes null, so "pTt" maps to
 * PTT while "abc" is logged and skipped.
 */
private fun String.toTestType(): MimiTestType? = try {
    MimiTestType.valueOf(uppercase())
} catch (t: Exception) {
    Log(TAG).d("Unrecognized test type when mapping from: $this", t)
    null
}

/**
 * Unparseable entries are removed before filtering, so ["xyz", "ptt"] yields PTT when PTT is
 * allowed; an empty list, or one with no allowed type, yields null.
 */
private fun List<String>.toAllowedSupportedTestType(
    testTypeFilter: (MimiTestType) -> Boolean
): MimiTestType? = mapNotNull { it.toTestType() }.firstOrNull(testTypeFilter)

/**
 * Keeps the DTO order and any duplicates, because it only maps and filters.
 */
private fun List<TestConfigurationDto>.toOrderIfAllowedAndSupported(
    testTypeFilter: (MimiTestType) -> Boolean
): List<MimiTestType> = mapNotNull { it.testType.toTestType() }.filter(testTypeFilter)

private fun List<TestConfigurationDto>.toAllowedSupportedTestConfigurations(
    testTypeFilter: (MimiTestType) -> Boolean,
): MimiSupportedTestConfigurations = MimiSupportedTestConfigurations(
    mt = toConfigurationIfSupported<Mt>(MimiTestType.MT, testTypeFilter),
    ptt = toConfigurationIfSupported<Ptt>(MimiTestType.PTT, testTypeFilter)
)

/**
 * The when yields a MimiTestConfiguration?, and the safe cast to the reified T turns a type
 * mismatch into null instead of throwing.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : MimiTestConfiguration> List<TestConfigurationDto>.toConfigurationIfSupported(
    testType: MimiTestType,
    testTypeFilter: (MimiTestType) -> Boolean
): T? = when {
    // The filter is checked before searching. Only the first DTO with a matching type is used, so
    // if that PTT entry lacks metadata the result is null even when a later PTT entry has
    // metadata.
    testTypeFilter(testType) -> firstOrNull { it.testType.toTestType() == testType }?.toMimiTestConfiguration()
    else -> null
} as? T

private fun TestConfigurationDto.toMimiTestConfiguration(): MimiTestConfiguration? =
    when (testType.toTestType()) {
        // MT takes nothing from the DTO; its metadata is always a default MimiMtMetadata.
        MimiTestType.MT -> Mt(metadata = MimiMtMetadata())
        // PTT needs metadata, and a missing metadata object makes this configuration null.
        MimiTestType.PTT -> metadata?.let { Ptt(it.toPttMetadata()) }

        null -> null
    }

/**
 * A missing headphone gives an empty id and OTHER; an unrecognised connection type string also
 * falls back to OTHER.
 */
private fun TestTypeMetadataDto.toPttMetadata(): MimiPttMetadata = MimiPttMetadata(
    headphone = MimiHeadphoneMetadata(
        id = headphone?.id ?: "",
        connectionType = headphone?.connectionType?.toConnectionType()
            ?: Headphone.ConnectionType.OTHER,
    )
)

private fun String.toConnectionType(): Headphone.ConnectionType? = try {
    Headphone.ConnectionType.valueOf(uppercase())
} catch (t: Exception) {
    Log(TAG).d("Unrecognized headphone connection type: $this", t)
    null
}
