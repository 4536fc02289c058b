/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread.
 */
package com.cymevel.meter.utils

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DiskIOThreadExecutor : Executor {
    private val diskIO: ExecutorService = Executors.newSingleThreadExecutor()
    override fun execute(command: Runnable) {
        diskIO.execute(command)
    }
}
