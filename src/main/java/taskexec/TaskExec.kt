/*
 * Adapts the Handler in a holder's secondary slot to Executor by posting each command to it;
 * TaskRunner declares no members.
 */
package taskexec

import android.os.Handler
import app.state.MultiHolder
import java.util.concurrent.Executor

// Posts to the holder's main-thread Handler in its secondary slot.
class MainThreadExecutor(kind: Int, private val holder: MultiHolder) : Executor {

    override fun execute(command: Runnable) {
        (holder.secondary as Handler).post(command)
    }
}

interface TaskRunner
