/*
 * Row has no members, and Variable keeps nine strengths and prints as its name.
 */
package solver

class Row

class Variable(private val name: String) {

    val strengths = FloatArray(9)

    override fun toString() = name
}
