/*
 * Passes the automationAPI details response through unchanged, without inspecting it.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.automation.Automation
import retrofit2.Response

internal suspend fun LeoInstance.automationDetails(): Response<Automation> = automationAPI.details()
