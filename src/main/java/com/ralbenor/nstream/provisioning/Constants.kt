/*
 * Holds the log group name that provisioning code passes to logger.log.
 */
package com.ralbenor.nstream.provisioning

const val LogGroup = "PROVISION"
