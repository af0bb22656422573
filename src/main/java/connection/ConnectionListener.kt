/*
 * Two callbacks an implementer receives: onSuspended with an Int reason, and onConnected.
 */
package connection

interface ConnectionListener {

    fun onSuspended(reason: Int)

    fun onConnected()
}
