/*
 * Pure layout data: a Widget carries per-axis sizing inputs and its resulting size and baseline,
 * written through setters by whatever measures it, and WidgetContainer adds children, minimum
 * sizes, an optimization level and a graph flag that layout() clears. No code here computes a
 * size.
 */
package layout

open class Widget {

    // Horizontal, vertical; 3 is match-constraint.
    var dimensionBehaviors = IntArray(2)
    var dimensionRatio = 0f
    var matchConstraintDefaults = IntArray(2)
    var hasBaseline = false

    private var width = 0
    private var height = 0
    private var baselineDistance = 0

    fun getWidth() = width

    fun setWidth(width: Int) {
        this.width = width
    }

    fun getHeight() = height

    fun setHeight(height: Int) {
        this.height = height
    }

    fun getBaselineDistance() = baselineDistance

    fun setBaselineDistance(distance: Int) {
        baselineDistance = distance
    }
}

// The constraint solver is not part of this code: layout() only settles a flagged graph.
class WidgetContainer : Widget() {

    val children = ArrayList<Widget>()
    var minWidth = 0
    var minHeight = 0
    var optimizationLevel = 0
    val graph = Graph()

    fun layout() {
        graph.needsUpdate = false
    }

    class Graph {
        var needsUpdate = false
    }
}
