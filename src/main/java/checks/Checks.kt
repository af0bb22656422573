/*
 * Precondition helpers: argument throws IllegalArgumentException with the message when condition
 * is false, and notNull gives the value back or throws NullPointerException on null.
 */
package checks

object Checks {

    @JvmStatic
    fun argument(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }

    @JvmStatic
    fun <T> notNull(value: T?): T = value ?: throw NullPointerException()
}
