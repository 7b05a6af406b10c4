/*
 * Holds the log group name shared by the alarms package.
 */
package com.ralbenor.alarms

const val LogGroup = "ALARMS"
