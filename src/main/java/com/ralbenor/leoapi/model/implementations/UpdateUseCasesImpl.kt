/*
 * Fetches a device's update status over HTTP and turns the raw, string-typed endpoint fields into
 * an immutable Update value. get requests the "update" resource through the injected
 * RequestStrategy, using a Moshi adapter for UpdateEndpoint, and passes any failure straight back.
 * On success, private helpers convert the fields: stage counts into overall progress, numeric
 * codes into state and result enums, and a date string in one of two layouts into a Calendar.
 * Unrecognised or missing codes and unparseable dates are logged and replaced with defaults, so
 * they never fail the call.
 */
package com.ralbenor.leoapi.model.implementations

import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.update.Update
import com.ralbenor.leoapi.domain.entities.update.UpdateResult
import com.ralbenor.leoapi.domain.entities.update.UpdateState
import com.ralbenor.leoapi.domain.usecases.UpdateUseCases
import com.ralbenor.leoapi.model.api.UpdateEndpoint
import com.ralbenor.leoapi.model.network.RequestStrategy
import com.ralbenor.leoapi.model.network.getMoshi
import com.ralbenor.types.IpAddress

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.roundToInt

import timber.log.Timber

internal class UpdateUseCasesImpl(private val httpClient: RequestStrategy) : UpdateUseCases {

    override suspend fun get(ipAddress: IpAddress): Response<Update> {

        val adapter = getMoshi.adapter(UpdateEndpoint::class.java)

        return when (val response = httpClient.getRequest(ipAddress, "update", adapter)) {
            is Response.Failed -> return Response.Failed(response.failure)
            is Response.Result -> {

                val updateEndPoint = response.content

                // Missing text fields become empty strings, except the source, which becomes
                // "Unknown". Flags are true only for the exact string "1". The whole-number
                // percent is scaled to a fraction, so 75 becomes 0.75.
                val update = UpdateImpl(
                    current = updateEndPoint.appCur ?: "",
                    latest = updateEndPoint.appNew ?: "",
                    updateProgress = (getPercent(updateEndPoint) / 100f),
                    downgradeEnabled = updateEndPoint.downgradeEnable == "1",
                    updateState = getUpdateState(updateEndPoint.state?.toIntOrNull()),
                    updateResult = getUpdateResult(updateEndPoint.statusCode?.toIntOrNull()),
                    available = updateEndPoint.updateAvailable == "1",
                    installed = updateEndPoint.updateInstalled == "1",
                    releaseDate = parseReleaseDate(updateEndPoint.updateDate),
                    releaseDescription = updateEndPoint.updateDesc ?: "",
                    releaseSource = updateEndPoint.updateSource ?: "Unknown"
                )

                return Response.Result(update)
            }
        }
    }

    //	When the number of stages is known, the overall percentage is derived from
    //	the current stage and the progress within it; otherwise the reported percent is used.

    private fun getPercent(endpoint: UpdateEndpoint): Int {
        // The reported percent falls back to the stage progress when it is absent or non-numeric,
        // and then to 0.
        val percent = endpoint.percent?.toIntOrNull() ?: endpoint.stageProgress?.toIntOrNull() ?: 0
        val currentStage = endpoint.stage?.toIntOrNull() ?: 0
        // -1 marks an absent or non-numeric stage count, which sends the when below to the
        // reported percent. A count of 0 has its own branch, so the per-stage share is never
        // divided by zero.
        val totalStages = endpoint.stages?.toIntOrNull() ?: -1
        val stageProgress = endpoint.stageProgress?.toIntOrNull() ?: 0

        return when {
            totalStages == 0 -> 0
            totalStages > 0 -> {
                // Each stage is worth an equal share of 100. For example, 4 stages with stage 2 at
                // 50% gives 25 * 2 + 25 * 0.5 = 62.5, which roundToInt rounds to 63.
                val stageDivisor = 100f / totalStages
                (stageDivisor * currentStage + stageDivisor * (stageProgress / 100f)).roundToInt()
            }
            else -> {
                percent
            }
        }
    }

    private fun getUpdateState(state: Int?): UpdateState {
        // A null code or any value outside 0 to 5 is logged as an error and mapped to Idle.
        return when (state) {
            0 -> UpdateState.Idle
            1 -> UpdateState.GetVersion
            2 -> UpdateState.Ready
            3 -> UpdateState.Updating
            4 -> UpdateState.Aborting
            5 -> UpdateState.HostUpdate
            else -> {
                val message = "Unknown update state $state.  Choosing Idle."
                Timber.e(message)
                return UpdateState.Idle
            }
        }
    }

    private fun getUpdateResult(result: Int?): UpdateResult {
        // A null code or any value outside 0 to 3 is logged as an error and mapped to Failed.
        return when (result) {
            0 -> UpdateResult.Pending
            1 -> UpdateResult.Success
            2 -> UpdateResult.Failed
            3 -> UpdateResult.Cancelled
            else -> {
                val message = "Unknown update state $result.  Choosing Failed."

                Timber.e(message)
                return UpdateResult.Failed
            }
        }
    }

    private fun parseReleaseDate(releaseDate: String?): Calendar {
        // The calendar starts at the current time, so a null, unmatched or unparseable date yields
        // "now".
        val calendar = GregorianCalendar()

        try {
            if (releaseDate != null) {
                when {
                    // The two layouts are told apart by which end holds the four-digit year. A
                    // string matching neither pattern leaves the calendar unchanged.
                    Pattern.matches("\\d{4}-\\d{1,2}-\\d{1,2}", releaseDate) -> {
                        val date = SimpleDateFormat("y-M-d", Locale.US).parse(releaseDate)
                        calendar.time = date ?: calendar.time
                    }
                    Pattern.matches("\\d{1,2}-\\d{1,2}-\\d{4}", releaseDate) -> {
                        val date = SimpleDateFormat("d-M-y", Locale.US).parse(releaseDate)
                        calendar.time = date ?: calendar.time
                    }
                }
            }
        } catch (ex: Exception) {
            // A parse failure is caught and logged here, and the calendar keeps the current time.
            Timber.e("Update Release Date is odd: ${ex.localizedMessage}")
        }

        return calendar
    }

    /**
     * A data class, so two instances built from the same field values compare equal.
     */
    private data class UpdateImpl(
        override val current: String,
        override val latest: String,
        override val updateProgress: Float,
        override val downgradeEnabled: Boolean,
        override val updateState: UpdateState,
        override val updateResult: UpdateResult,
        override val available: Boolean,
        override val installed: Boolean,
        override val releaseDate: Calendar,
        override val releaseDescription: String,
        override val releaseSource: String
    ) : Update
}
