/*
 * Shares one Executor that runs tasks on the Default coroutine dispatcher, created lazily.
 */
package com.ralbenor.leo.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor

object ExecutorUtil {

    val executor: Executor by lazy { Dispatchers.Default.asExecutor() }
}
