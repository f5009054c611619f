/*
 * Creates threads that set their own priority to background before running the given task.
 */
package com.calrovia.core.domain.thread

import android.os.Process
import java.util.concurrent.ThreadFactory

internal class NLBackgroundThreadFactory : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread {
        val wrapperRunnable = Runnable {
            try {
                // Without a thread id this changes the calling thread, so it must run inside the
                // wrapper; any error is dropped so the task still runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            } catch (t: Throwable) {
                // ignore
            }

            runnable.run()
        }

        return Thread(wrapperRunnable)
    }
}
