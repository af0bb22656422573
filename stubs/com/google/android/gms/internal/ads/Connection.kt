// Stand-ins for the ad SDK's connection classes, which are not rebuilt.
package com.google.android.gms.internal.ads

import app.state.MultiHolder
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

class g4_2 {
    val E = Any()
    var D = false
    var F: Any? = null
}

// A request: a() sends it.
fun interface Y6 {

    fun a()
}

// A future: b runs the listener on the executor once the future is done.
class ff(task: Runnable) : FutureTask<Any?>(task, null) {

    private val listeners = ArrayList<Runnable>()

    fun b(listener: Runnable, executor: Executor) {
        val dispatch = Runnable { executor.execute(listener) }
        synchronized(listeners) {
            if (!isDone) {
                listeners.add(dispatch)
                return
            }
        }
        dispatch.run()
    }

    override fun done() {
        synchronized(listeners) { listeners.toList().also { listeners.clear() } }.forEach(Runnable::run)
    }
}

class ef private constructor() {

    // Runs the task and returns a future done after it.
    fun a(task: Runnable): ff = ff(task).also(ff::run)

    companion object {

        @JvmField
        val a = ef()

        // Runs on the calling thread.
        @JvmField
        val f = Executor(Runnable::run)
    }
}

// Kind 6 sends its request; other kinds do nothing here.
class rb(private val holder: MultiHolder, private val kind: Int, private val value: Any?) : Runnable {

    override fun run() {
        if (kind == 6) (value as Y6).a()
    }
}
