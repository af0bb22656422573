/*
 * An open key-value map keeping insertion order; MutableExtras copies it into a new LinkedHashMap.
 */
package extras

open class Extras(val map: MutableMap<Any, Any?> = LinkedHashMap())

// A copy that can be added to without changing the original.
class MutableExtras(extras: Extras) : Extras(LinkedHashMap(extras.map))
