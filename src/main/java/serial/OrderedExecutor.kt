/*
 * Runs tasks one at a time on a shared ExecutorService. Each runnable is wrapped so that, when it
 * ends, it schedules the next queued one; active stays non-null while a chain runs, so execute
 * starts a new chain only when it is null.
 */
package serial

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

// Runs the runnables one at a time, in the order given, on the service.
class OrderedExecutor(private val service: ExecutorService) : Executor {

    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(runnable: Runnable) {
        tasks.addLast(Runnable {
            try {
                runnable.run()
            } finally {
                // The finally block lets a task that throws still start the next one; otherwise
                // active would stay set and the queue would stall.
                scheduleNext()
            }
        })
        if (active == null) scheduleNext()
    }

    @Synchronized
    private fun scheduleNext() {
        active = tasks.removeFirstOrNull()
        active?.let(service::execute)
    }
}
