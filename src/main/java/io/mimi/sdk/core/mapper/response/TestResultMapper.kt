/*
 * Converts a test result response into the SDK's result model by dispatching on its concrete type.
 * MT and PTT responses each copy their id, timestamp, metadata and ear symmetry, derive grades
 * with HearingGrade.fromScore, and map their per-run results in response order. Null warnings and
 * audiograms become empty lists.
 */
package io.mimi.sdk.core.mapper.response

import io.mimi.sdk.core.model.tests.HearingGrade
import io.mimi.sdk.core.model.tests.MimiTestResult
import io.mimi.sdk.core.model.tests.MimiTestResultEarSymmetry
import io.mimi.sdk.core.model.tests.MimiTestResults.MimiMTTestResult
import io.mimi.sdk.core.model.tests.MimiTestResults.MimiMTTestResultData
import io.mimi.sdk.core.model.tests.MimiTestResults.MimiPTTTestResult
import io.mimi.sdk.core.model.tests.MimiTestResults.MimiPTTTestResultData
import io.mimi.sdk.core.model.tests.response.MimiMtTestResultDataResponse
import io.mimi.sdk.core.model.tests.response.MimiMtTestResultResponse
import io.mimi.sdk.core.model.tests.response.MimiPttTestResultDataResponse
import io.mimi.sdk.core.model.tests.response.MimiPttTestResultResponse
import io.mimi.sdk.core.model.tests.response.MimiTestResultResponse

internal class TestResultMapper {

    /**
     * Only the MT and PTT subclasses are handled. Any other MimiTestResultResponse subtype reaches
     * the else branch and throws IllegalStateException at runtime, naming its simple class name.
     */
    @Suppress("MoveVariableDeclarationIntoWhen")
    operator fun invoke(testResultResponse: MimiTestResultResponse): MimiTestResult =
        when (testResultResponse) {
            is MimiMtTestResultResponse -> mapMt(testResultResponse)
            is MimiPttTestResultResponse -> mapPtt(testResultResponse)
            else -> throw IllegalStateException("Unknown test result type ${testResultResponse::class.simpleName}")
        }

    /**
     * The overall grade comes from results.overallHearingGrade, and each run is mapped in order,
     * so the list of run results matches the response order.
     */
    private fun mapMt(testResultResponse: MimiMtTestResultResponse) = MimiMTTestResult(
        id = testResultResponse.id,
        timestamp = testResultResponse.timestamp,
        grade = HearingGrade.fromScore(testResultResponse.results.overallHearingGrade),
        metadata = testResultResponse.metadata,
        earSymmetry = MimiTestResultEarSymmetry.fromResponse(testResultResponse.results.earSymmetry),
        runsResults = testResultResponse.results.runsResults.map { mapMtResultData(it) }
    )

    /**
     * The error is copied unchanged, while null warnings become an empty list so callers can
     * iterate without a null check.
     */
    private fun mapMtResultData(resultDataResponse: MimiMtTestResultDataResponse) =
        MimiMTTestResultData(
            ear = resultDataResponse.ear,
            grade = HearingGrade.fromScore(resultDataResponse.hearingGrade),
            error = resultDataResponse.error,
            warnings = resultDataResponse.warnings ?: emptyList()
        )

    /**
     * This mirrors mapMt, but each run goes through mapPttResultData, which can clear per-run
     * numeric values.
     */
    private fun mapPtt(testResultResponse: MimiPttTestResultResponse) = MimiPTTTestResult(
        id = testResultResponse.id,
        timestamp = testResultResponse.timestamp,
        grade = HearingGrade.fromScore(testResultResponse.results.overallHearingGrade),
        metadata = testResultResponse.metadata,
        earSymmetry = MimiTestResultEarSymmetry.fromResponse(testResultResponse.results.earSymmetry),
        runsResults = testResultResponse.results.runsResults.map { mapPttResultData(it) }
    )

    /**
     * The grade is computed first because it decides whether the hearing percentage and the dB
     * hearing loss are kept.
     */
    private fun mapPttResultData(resultDataResponse: MimiPttTestResultDataResponse): MimiPTTTestResultData {
        val grade = HearingGrade.fromScore(resultDataResponse.hearingGrade)

        // For an unknown grade, the hearing percentage and dB hearing loss are dropped.
        val (hearingPercentage, dbHearingLoss) = when (grade) {
            // Both values are cleared together, while the audiogram, error and warnings are still
            // passed through for an UNKNOWN grade.
            HearingGrade.UNKNOWN -> null to null
            else -> resultDataResponse.hearingPercentage to resultDataResponse.dbHearingLoss
        }

        // The grade passed here is the one already computed above, so fromScore runs once per run.
        return MimiPTTTestResultData(
            hearingPercentage = hearingPercentage,
            dbHearingLoss = dbHearingLoss,
            audiogram = resultDataResponse.audiogram ?: emptyList(),
            ear = resultDataResponse.ear,
            grade = grade,
            error = resultDataResponse.error,
            warnings = resultDataResponse.warnings ?: emptyList()
        )
    }
}
