/*
 * An immutable target made of a backend name, optional extras bytes and an event priority.
 */
package routing

import events.EventPriority

class BackendTarget(val backendName: String, val extras: ByteArray?, val priority: EventPriority)
