package com.cymevel.meter.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

// Provides a background executor for work off the main thread
// and an executor that runs tasks on the main thread.
open class MeterAppExecutors(
val diskIO:Executor = DiskIOThreadExecutor(),
val mainThread:Executor = MainThreadExecutor())
{

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            // Posting queues the command, so it runs later even when called from the main thread.
            mainThreadHandler.post(command)
        }
    }
}
