/*
 * Three priority levels; ordinals follow declaration order, starting with DEFAULT at zero.
 */
package events

enum class EventPriority { DEFAULT, VERY_LOW, HIGHEST }
