/*
 * Holds immutable scheduling values, and any of them may be null.
 */
package scheduling

class SchedulingConfig(val delta: Long?, val maxAllowedDelay: Long?, val flags: Set<*>?)
