/*
 * Holds one immutable snapshot of update settings, the uboot, rootfs and app version strings, and
 * the update state, status and flags.
 */
package com.prirador.domain.entities.update

/**
 * state and statusCode default to Idle and Pending, but the required flags follow them, so callers
 * that omit the defaults must pass those flags by name.
 */
data class UpdateDetails(
    val updateSource: String,
    val updateInterval: Int,
    val updateAutomatic: Boolean,
    val updateType: String,
    val updateDate: String,
    val updateDesc: String,

    val ubootTgt: String,
    val ubootCur: String,
    val ubootNew: String,

    val rootfsCur: String,
    val rootfsTgt: String,
    val rootfsNew: String,

    val appCur: String,
    val appTgt: String,
    val appNew: String,

    val state: UpdateState = UpdateState.Idle,
    val statusCode: UpdateStatus = UpdateStatus.Pending,

    val updateAvailable: Boolean,
    val updateInstalled: Boolean,
    val downgradeEnable: Boolean
)
