/*
 * Names the log group that provisioning code passes to its logger.
 */
package com.ralbenor.provisioning

const val LogGroup = "PROVISION"
