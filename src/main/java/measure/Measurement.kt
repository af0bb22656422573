/*
 * A mutable record for one measure call: callers fill the behaviours, dimensions and strategy, and
 * the Measurer writes back the measured size, the baseline and whether another solver pass is
 * needed.
 */
package measure

import layout.Widget

class Measurement {
    var horizontalBehavior = 0
    var verticalBehavior = 0
    var horizontalDimension = 0
    var verticalDimension = 0
    var measuredWidth = 0
    var measuredHeight = 0
    var measuredHasBaseline = false
    var measuredBaseline = 0
    var measuredNeedsSolverPass = false
    var measureStrategy = 0
}

// The caller's measurer.
fun interface Measurer {

    fun measure(widget: Widget, measurement: Measurement)
}
